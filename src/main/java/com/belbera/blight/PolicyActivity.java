/*
 * Shows one of three legal documents bundled as HTML assets, picked by the int extra "chosen", in
 * a WebView under a matching title. onCreate binds the views, maps the index to a title and an
 * asset URL, and loads that URL. readAbout and readDOCX are standalone text readers: the first
 * reads an asset line by line, the second pulls text runs out of a .docx archive.
 */
package com.belbera.blight;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PolicyActivity extends Activity {
    private ImageView titie_left;
    private WebView web_detail;
    private TextView policy_title;

    private void findView() {
        titie_left = (ImageView) findViewById(R.id.titie_left);
        titie_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // activity_about must contain web_detail and policy_title, since onCreate dereferences
        // both right after findView.
        web_detail = (WebView) findViewById(R.id.web_detail);
        policy_title = (TextView) findViewById(R.id.policy_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findView();
        // A missing extra gives 0, so the privacy policy is the default page.
        int chosen = getIntent().getIntExtra("chosen", 0);
        String chosenPolicy = "";
        String chosenPolicyFileName = "";
        switch (chosen) {
            case 0:
                chosenPolicy = "NOVOLINK PRIVACY POLICY";
                chosenPolicyFileName = "file:///android_asset/" + "NOVOLINK PRIVACY POLICY.html";
                break;
            case 1:
                chosenPolicy = "TERMS OF SERVICE";
                chosenPolicyFileName = "file:///android_asset/" + "TERMS OF SERVICE.html";
                break;
            case 2:
                chosenPolicy = "EULA";
                chosenPolicyFileName = "file:///android_asset/" + "EULA.html";
                break;
            // Any other index leaves both the title and the URL as empty strings.
            default:
                break;
        }
        policy_title.setText(chosenPolicy);
        web_detail.loadUrl(chosenPolicyFileName);
    }

    /**
     * Returns the asset's text with every line, the last one included, followed by a newline; on
     * any failure it returns whatever was read before the error, possibly an empty string.
     */
    private String readAbout(String chosenPolicy) {
        StringBuilder sb = new StringBuilder();
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(getResources().getAssets().open(chosenPolicy));
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream it wraps.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Treats the file at path as a zip archive and walks the XML of its word/document.xml entry.
     * Each start tag named t, in any case, has its text read and appended with a newline. On a
     * zip, I/O or parse error the text gathered so far is returned.
     */
    public static String readDOCX(String path) {
        String text = "";
        try {
            ZipFile docxFile = new ZipFile(new File(path));
            ZipEntry documentXML = docxFile.getEntry("word/document.xml");
            InputStream inputStream = docxFile.getInputStream(documentXML);
            XmlPullParser xmlParser = Xml.newPullParser();
            // The part is parsed as UTF-8.
            xmlParser.setInput(inputStream, "utf-8");
            int evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        System.out.println(tag);
                        if (tag.equalsIgnoreCase("t")) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the following next() moves past the element.
                            text += xmlParser.nextText() + "\n";
                        }
                        break;

                    default:
                        break;
                }
                evtType = xmlParser.next();
            }
            // The archive is closed only when the walk finishes without an exception.
            docxFile.close();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        if (text == null) {
            text = "解析文件出现问题";
        }
        return text;
    }
}
