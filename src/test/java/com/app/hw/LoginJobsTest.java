package com.app.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.fragment.ChooseLoginFragment;
import com.app.hw.ui.fragment.ProtocolDetailFragment;
import com.app.hw.ui.fragment.ProtocolFragment;
import com.app.hw.utils.ResourceUtils;
import com.dornelia.mumonarch2.google.GameRun;
import com.dornelia.mumonarch2.google.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's login jobs (issue 7), from MainActivity's calls through the SDK's dialogs to what the game receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        FragmentDialog.instance = null;
        main = GameRun.start();
    }

    private static FragmentDialog page() {
        return (FragmentDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FragmentDialog && d.isShowing())
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no SDK page shown"));
    }

    private static View view(Dialog d, String name) {
        return d.findViewById(ResourceUtils.getViewId(name));
    }

    private static void click(Dialog d, String name) {
        view(d, name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void agreementPageSavesAgreementAndOpensTexts() {
        GameRun.server.swProtocol = 1;
        main.login();
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        FragmentDialog d = page();
        assertEquals(10002, d.pageType);
        assertTrue(d.getTransactionDelegate().current instanceof ProtocolFragment);

        view(d, "protocol_fragment_text_user_protocol").performClick();
        GameRun.waitFor(() -> d.getTransactionDelegate().current instanceof ProtocolDetailFragment);
        TextView text = (TextView) view(d, "text_content");
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Privacy policy"));
        view(d, "button_back").performClick();

        ((android.widget.CheckBox) view(d, "protocol_fragment_check_game")).setChecked(false);
        view(d, "protocol_fragent_btn_confirm").performClick();
        assertEquals(main.getString(ResourceUtils.getStringId("vt_protocol_tips")), ShadowToast.getTextOfLatestToast());
        assertTrue(d.getTransactionDelegate().current instanceof ProtocolFragment);
        assertEquals(0, SharedPreferences.getInt("SW_PROTOOL_AGREE"));

        ((android.widget.CheckBox) view(d, "protocol_fragment_check_game")).setChecked(true);
        view(d, "protocol_fragent_btn_confirm").performClick();
        assertEquals(1, SharedPreferences.getInt("SW_PROTOOL_AGREE"));
        assertTrue(d.getTransactionDelegate().current instanceof ChooseLoginFragment);
    }
}
