package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the PDF view library, which no registry serves. A PDF renderer is not rebuilt:
 * this plain stand-in opens the asset, counts its page objects, shows which page is current and
 * pages on a horizontal swipe.
 */
public class PDFView extends View {
    /**
     * Pages are counted by matching page objects in the file's raw bytes, where the library parses
     * the document and renders it.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String assetName;
    private int currentPage;
    private int pageCount;
    private boolean swipe;
    private OnPageChangeListener listener;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(42);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    private void jumpTo(int page) {
        if (page >= 1 && page <= pageCount && page != currentPage) {
            currentPage = page;
            invalidate();
            if (listener != null) {
                listener.onPageChanged(currentPage, pageCount);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 8f) {
                jumpTo(dx < 0 ? currentPage + 1 : currentPage - 1);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a text label with the asset name and page numbers, not the rendered page the
        // library shows.
        canvas.drawText(assetName + "  " + currentPage + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.assetName = assetName;
            swipe = enableSwipe;
            listener = onPageChangeListener;
            pageCount = 0;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                Matcher m = PAGE.matcher(out.toString("ISO-8859-1"));
                while (m.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + assetName, e);
            }
            currentPage = 0;
            jumpTo(Math.min(defaultPage, pageCount));
        }
    }
}
