package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tool.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<Object> answers = new ArrayList<>();

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inputDialogHandsOnTheTypedTextOrNullOnCancel() {
        AlertDialog dialog = DialogUtil.showInputDialogWithTitle(activity, "Code", InputType.TYPE_CLASS_TEXT, "A1", answers::add);
        EditText edit = dialog.findViewById(R.id.edit_text);
        assertEquals("A1", edit.getText().toString());
        edit.setText("B2");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        press(DialogUtil.showTextInput(activity, R.string.tip, answers::add), DialogInterface.BUTTON_NEGATIVE);

        assertEquals("B2", answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void confirmShowsItsTextAndPassesEachButton() {
        AlertDialog dialog = DialogUtil.showConfirm(activity, R.string.tip, "Delete?",
                (d, which) -> answers.add("ok"), (d, which) -> answers.add("cancel"));
        assertEquals("Delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("cancel", answers.get(0));
        assertFalse(dialog.isShowing());
    }
}
