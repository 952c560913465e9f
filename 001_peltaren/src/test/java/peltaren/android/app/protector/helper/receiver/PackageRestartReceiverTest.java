package peltaren.android.app.protector.helper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageRestartReceiverTest {

    private List<Intent> broadcastsAfterRestartOf(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        Intent restarted = new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:" + packageName));
        new PackageRestartReceiver().onReceive(app, restarted);
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void restartOfTheProtectorAsksForTheServiceRestart() {
        List<Intent> sent = broadcastsAfterRestartOf("peltaren.android.app.protectorlite");
        assertEquals(1, sent.size());
        assertEquals("peltaren.protector.action.SERVICE_RESTART_PACKAGE", sent.get(0).getAction());
    }

    @Test
    public void restartOfAnotherPackageSendsNothing() {
        assertTrue(broadcastsAfterRestartOf("com.example.other").isEmpty());
    }
}
