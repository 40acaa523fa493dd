package com.tool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tool.view.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The PDF screen that the page's previewPdf opens after the download. */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private PdfActivity open(String name, File file) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PdfActivity.open(page, name, file.getPath()));
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
    }

    @Test
    public void opensAGivenPdfFile() throws Exception {
        File pdf = folder.newFile("report.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        PdfActivity activity = open("Report", pdf);

        assertEquals("Report", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingOrUnreadableFileGivesItsMessage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PdfActivity.open(page, "gone.pdf", new File(folder.getRoot(), "gone.pdf").getPath()));
        assertEquals(page.getString(R.string.file_not_exists), message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(page).getNextStartedActivity());

        File notPdf = folder.newFile("notes.pdf");
        Files.write(notPdf.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        PdfActivity activity = open("notes", notPdf);
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("onError("));
        assertTrue(activity.isFinishing());
    }
}
