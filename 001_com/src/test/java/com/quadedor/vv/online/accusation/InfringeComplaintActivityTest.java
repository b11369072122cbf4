/*
 * Drives InfringeComplaintActivity through its fragment steps by clicking views and idling the
 * main looper after each click. The activity is started with the reported video's id, title and
 * publish time and the uploader's name and id. openAgentStep picks the trademark type and then the
 * agent acceptor, and returns the agent fragment. The tests then check how the next button reacts
 * to the agent fields, what serializable input reaches the facts fragment, and that saved
 * right-holder preferences prefill the submit form.
 */
package com.quadedor.vv.online.accusation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.fragment.AcceptorTypeSelectFragment;
import com.quadedor.vv.online.accusation.fragment.AgentComplaintFragment;
import com.quadedor.vv.online.accusation.fragment.ComplaintSubmitFragment;
import com.quadedor.vv.online.accusation.fragment.InfringeTypeSelectFragment;
import com.quadedor.vv.online.accusation.fragment.SelfComplaintFragment;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.storage.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The infringement complaint, opened as the report list's "infringement" reason opens it: the type,
 * then who complains (here an agent), then the agent's details lead on to the facts.
 */
@RunWith(RobolectricTestRunner.class)
public class InfringeComplaintActivityTest {
    private InfringeComplaintActivity page;

    @Before
    public void setUp() {
        // Host part: the device's font link; Robolectric's readlink answers null where a phone answers its font file.
        ReflectionHelpers.setStaticField(FontTypeFaceUtils.class, "bbkFontCache", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfringeComplaintActivity.class);
        intent.putExtra("video_id", "v102");
        intent.putExtra("video_title", "Paper boats");
        intent.putExtra("be_report_user_name", "Mia");
        intent.putExtra("be_report_user_id", "u7");
        intent.putExtra("video_publish_time", 1700000000000L);
        // setup() runs create, start, resume and visible, so the first step's fragment exists
        // before the looper is idled.
        page = Robolectric.buildActivity(InfringeComplaintActivity.class, intent).setup().get();
        // Drains work queued during setup before a test looks up fragments.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each findFragment lookup needs the previous click's transaction to be done, which the idle
     * in click provides.
     */
    private AgentComplaintFragment openAgentStep() {
        // Choosing trademark here is why the facts test expects infringementType 1.
        click(page.findFragment(InfringeTypeSelectFragment.class).getView(), R.id.item_trademark);
        click(page.findFragment(AcceptorTypeSelectFragment.class).getView(), R.id.item_agent);
        return page.findFragment(AgentComplaintFragment.class);
    }

    /**
     * Clicks the view with this id under root, then idles the main looper so fragment transactions
     * started by the click complete.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text without idling the looper; the next-button checks that follow right away rely
     * on the button state updating synchronously.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void agentDetailsLeadToFacts() {
        View agent = openAgentStep().getView();
        View next = agent.findViewById(R.id.next_step);
        // Disabled while all three agent fields are empty.
        assertFalse(next.isEnabled());
        type(agent, R.id.et_agent_name, "Lee Rights Agency");
        type(agent, R.id.et_agent_email, "lee@agency.test");
        type(agent, R.id.et_agent_phone, "555 0147");
        // Enabled once the name, email and phone fields all hold text.
        assertTrue(next.isEnabled());
        click(agent, R.id.next_step);

        SelfComplaintFragment facts = page.findFragment(SelfComplaintFragment.class);
        // The facts step receives the collected data as the serializable infringe_input argument.
        InfringeVideoAccusationInput input =
                (InfringeVideoAccusationInput) facts.getArguments().getSerializable("infringe_input");
        // isAgent is an int flag, and 1 follows from the agent choice made in openAgentStep.
        assertEquals(1, input.isAgent);
        assertEquals("Lee Rights Agency", input.agentName);
        assertEquals("555 0147", input.agentTel);
        assertEquals(1, input.infringementType);
        // The video id and accused nickname come from the launch intent's extras v102 and Mia.
        assertEquals("v102", input.videoId);
        assertEquals("Mia", input.accusedNickname);
    }

    @Test
    public void blankFieldKeepsAgentStep() {
        View agent = openAgentStep().getView();
        type(agent, R.id.et_agent_name, "Lee Rights Agency");
        type(agent, R.id.et_agent_email, "lee@agency.test");
        // A phone of spaces only counts as blank, so the button stays disabled.
        type(agent, R.id.et_agent_phone, "   ");
        assertFalse(agent.findViewById(R.id.next_step).isEnabled());
        // Clicking the disabled button must not advance, so no facts fragment appears.
        click(agent, R.id.next_step);
        assertNull(page.findFragment(SelfComplaintFragment.class));
    }

    @Test
    public void savedRightHolderFillsSubmitForm() {
        // Stored under rightPersonInfo before the fragment is created, so its form can read the
        // value when it is built.
        StorageManager.getInstance().getPreferences().putString("rightPersonInfo",
                "{\"rightSubjectEmail\":\"mia@rights.test\",\"rightSubjectTel\":\"555 0100\"}");
        // Opened directly with an empty input, which skips the earlier steps; the 0 argument is
        // passed as it stands.
        page.startFragment(ComplaintSubmitFragment.newInstance(new InfringeVideoAccusationInput()), 0);
        ShadowLooper.idleMainLooper();

        View form = page.findFragment(ComplaintSubmitFragment.class).getView();
        assertEquals("mia@rights.test", ((EditText) form.findViewById(R.id.right_subject_email)).getText().toString());
    }
}
