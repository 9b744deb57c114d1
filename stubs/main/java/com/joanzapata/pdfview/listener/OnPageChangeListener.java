package com.joanzapata.pdfview.listener;

/** Replacement for the PDF view library, which no registry serves: told of each page change. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
