/*
 * Runs the help and legal screens end to end under Robolectric. From HelpActivity it opens each
 * guide in HelpInfoActivity and checks the PDF title, page count and a swipe to page 2, then the
 * contact screen, and closes each one with the title-bar back button. From LegalActivity it opens
 * each row in PolicyActivity and checks the title and the bundled HTML asset shown in the WebView.
 * It also checks PolicyActivity.readDOCX on a small docx built here, a missing file and a file
 * that is not a zip.
 */
package com.belbera.blight;

import static com.belbera.blight.TestSupport.click;
import static com.belbera.blight.TestSupport.start;
import static com.belbera.blight.TestSupport.text;
import static com.belbera.blight.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpAndLegalTest {

    @Test
    public void helpOpensTheTwoGuidesAndContactUs() {
        HelpActivity help = start(HelpActivity.class, null);
        // Each row holds the view id as text so it fits a String table, then the guide title and
        // its page count. The id is parsed back before clicking.
        String[][] rows = {{"" + R.id.rel_instruction_manual, "Instruction", "3"}, {"" + R.id.rel_start_guide, "Novolink DS QSG", "2"}};
        for (String[] row : rows) {
            click(help, Integer.parseInt(row[0]));
            HelpInfoActivity info = start(HelpInfoActivity.class, waitForStarted(help, HelpInfoActivity.class));
            assertEquals(row[1], text(info, R.id.hel_info_title));
            PDFView pdf = info.findViewById(R.id.pdfView);
            assertEquals(Integer.parseInt(row[2]), pdf.getPageCount());
            // Pages count from 1. A drag from x 250 to x 50 must turn to page 2.
            assertEquals(1, pdf.getCurrentPage());
            long t = SystemClock.uptimeMillis();
            pdf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
            pdf.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
            assertEquals(2, pdf.getCurrentPage());
            // titie_left is the title-bar back button, and it must finish the screen.
            click(info, R.id.titie_left);
            assertTrue(info.isFinishing());
        }
        click(help, R.id.rel_contact_us);
        ContactUsActivity contact = start(ContactUsActivity.class, waitForStarted(help, ContactUsActivity.class));
        click(contact, R.id.titie_left);
        assertTrue(contact.isFinishing());
        click(help, R.id.titie_left);
        assertTrue(help.isFinishing());
    }

    @Test
    public void legalRowsOpenTheirOwnPages() throws Exception {
        LegalActivity legal = start(LegalActivity.class, null);
        String[][] rows = {{"" + R.id.rel_private_policy, "NOVOLINK PRIVACY POLICY"},
                {"" + R.id.rel_terms_of_service, "TERMS OF SERVICE"}, {"" + R.id.rel_user_license, "EULA"}};
        for (String[] row : rows) {
            click(legal, Integer.parseInt(row[0]));
            PolicyActivity page = start(PolicyActivity.class, waitForStarted(legal, PolicyActivity.class));
            assertEquals(row[1], text(page, R.id.policy_title));
            String url = shadowOf((WebView) page.findViewById(R.id.web_detail)).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + row[1] + ".html", url);
            // Opening the asset by the path from the loaded URL proves the file is bundled and not
            // empty.
            try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
                assertTrue(asset.read() > 0);
            }
        }
    }

    @Test
    public void readDocxGivesEveryTextRunOrWhatWasReadSoFar() throws Exception {
        // Builds the smallest docx readDOCX needs: a zip holding word/document.xml with one
        // paragraph of two text runs.
        File docx = new File(RuntimeEnvironment.getApplication().getCacheDir(), "policy.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>Terms</w:t></w:r><w:r><w:t>of use</w:t></w:r></w:p></w:body></w:document>").getBytes("UTF-8"));
        }
        // Every text run ends with a newline, even two runs inside the same paragraph.
        assertEquals("Terms\nof use\n", PolicyActivity.readDOCX(docx.getPath()));
        // A missing file and a file that is not a zip both give an empty string rather than an
        // exception.
        assertEquals("", PolicyActivity.readDOCX(new File(docx.getParent(), "missing.docx").getPath()));
        File notZip = new File(docx.getParent(), "plain.docx");
        try (FileOutputStream out = new FileOutputStream(notZip)) {
            out.write("not a zip".getBytes("UTF-8"));
        }
        assertEquals("", PolicyActivity.readDOCX(notZip.getPath()));
    }
}
