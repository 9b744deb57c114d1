/*
 * Displays one bundled PDF asset, chosen by the launching intent's "pdfType" extra, with a
 * matching title and a back button. The choice, the title and the PDF load all happen once in
 * findViews during onCreate; page changes are only printed.
 */
package com.belbera.blight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class HelpInfoActivity extends Activity implements View.OnClickListener,
		OnPageChangeListener {
	private PDFView pdfView;
	private ImageView titie_left;
	private TextView helpInfo_title;
	String assetFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_info);
		findViews();

	}

	private void findViews() {
		titie_left = (ImageView) findViewById(R.id.titie_left);
		helpInfo_title = (TextView) findViewById(R.id.hel_info_title);
		// A missing extra defaults to 0, so an intent without pdfType shows Manual.pdf; every
		// non-zero value selects QSG.pdf.
		int pdfType = this.getIntent().getIntExtra("pdfType", 0);
		if (pdfType == 0) {
			helpInfo_title.setText("Instruction");
			assetFileName = "Manual.pdf";
		} else {
			helpInfo_title.setText("Novolink DS QSG");
			assetFileName = "QSG.pdf";
		}
		titie_left.setOnClickListener(this);
		pdfView = (PDFView) findViewById(R.id.pdfView);

		// Loading starts at page 1 with swipe paging on, and each page change is reported to
		// onPageChanged here.
		pdfView.fromAsset(assetFileName).defaultPage(1).enableSwipe(true)
				.onPageChange(this).load();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titie_left:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		System.out.println("调用onpage,page:" + page + "pageCount:" + pageCount);
	}

}
