/*
 * Checks the in-app review path. On a start that is not the first, MainActivity asks
 * ReviewService, which binds through ServiceConnector to the review service found by ACTION in the
 * PLAY_STORE package. It then sends a ReviewRequestCall, and a TaskSource completes a PendingTask
 * whose success or failure listeners run on their executors. The tests put the stub
 * InAppReviewService on the Robolectric device and observe the ReviewService log tag, the started
 * activity and the window's fullscreen flag. They also check the task completion rules and
 * TaskThreads.MAIN.
 */
package review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.android.vending.InAppReviewService;
import com.zalderix.game_for_couples.MainActivity;
import com.zalderix.game_for_couples.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import remote.ReviewRequestCall;
import service.ServiceConnector;
import tasks.FailureCallback;
import tasks.PendingTask;
import tasks.SuccessCallback;
import tasks.TaskSource;
import tasks.TaskThreads;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The intent asks for ACTION and is limited to the PLAY_STORE package; playStore names the
     * stub review service inside that package.
     */
    private final Intent reviewIntent = new Intent(ReviewService.ACTION).setPackage(ReviewService.PLAY_STORE);
    private final ComponentName playStore =
            new ComponentName(ReviewService.PLAY_STORE, InAppReviewService.class.getName());

    /** Puts a Play Store review service answering with binder on the device. */
    private void installPlayStore(IBinder binder) throws Exception {
        // The first two steps let reviewIntent resolve to that component, and the third sets the
        // binder that binding it hands back.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(playStore);
        shadowOf(app.getPackageManager()).addIntentFilterForService(playStore, new IntentFilter(ReviewService.ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(reviewIntent, playStore, binder);
    }

    private MainActivity secondStart() {
        // Setting sp_first_launch to false makes the menu treat this as a later start, which is
        // when it asks for a review; the first-start test leaves the preference unset.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.sp_first_launch), false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean fullscreen(MainActivity menu) {
        return (menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void firstStartAsksForNoReview() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("ReviewService").isEmpty());
    }

    @Test
    public void laterStartWithoutPlayStoreEndsInTheFailureListener() {
        MainActivity menu = secondStart();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReviewService");
        // The log shows the request naming this package first, then the failure message, while the
        // window stays fullscreen and no activity is started.
        assertEquals("requestInAppReview (com.zalderix.game_for_couples)", logs.get(0).msg);
        assertEquals("Play Store app is either not installed or not the official version", logs.get(1).msg);
        assertTrue(fullscreen(menu));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void laterStartWithPlayStoreLaunchesTheReviewFlowForThisPackage() throws Exception {
        // The binder comes from the stub's onBind, so the review transaction answers with a
        // store-page intent for the package written into the call.
        installPlayStore(Robolectric.setupService(InAppReviewService.class).onBind(reviewIntent));
        MainActivity menu = secondStart();
        Intent flow = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, flow.getAction());
        assertEquals(Uri.parse("market://details?id=com.zalderix.game_for_couples"), flow.getData());
        // Launching the flow clears the fullscreen flag.
        assertFalse(fullscreen(menu));
    }

    @Test
    public void aFailedBindOrARefusedCallFailsWithReviewError() throws Exception {
        // A bare Binder does not handle the review transaction, so the call is refused.
        installPlayStore(new Binder());
        ReviewService service = new ReviewService(app);
        TaskSource refused = new TaskSource();
        // The last argument, 2, equals the stub's REQUEST_REVIEW.
        service.connector.execute(new ReviewRequestCall(service, refused, refused, 2), refused);
        // The bind's connection is delivered on the main looper, so the call and its failure only
        // happen once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.task.error instanceof ReviewError);

        // With the action unbindable, binding fails at once, so the error is set without idling
        // the looper.
        shadowOf(app).declareActionUnbindable(ReviewService.ACTION);
        TaskSource unbound = new TaskSource();
        new ServiceConnector(app, reviewIntent).execute(new ReviewRequestCall(service, unbound, unbound, 2), unbound);
        assertTrue(unbound.task.error instanceof ReviewError);
    }

    @Test
    public void listenersRunOnceOnTheirExecutorWhetherAddedBeforeOrAfterCompletion() {
        List<Object> heard = new ArrayList<>();
        List<Runnable> queued = new ArrayList<>();
        TaskSource source = new TaskSource();
        PendingTask<Object> task = source.task;
        // The queued list is an executor that stores work instead of running it, so nothing is
        // heard until the queue is run by hand.
        task.listeners.add(new SuccessCallback(queued::add, heard::add));
        task.listeners.add(new FailureCallback(queued::add, heard::add));
        source.setResult("flow");
        task.listeners.add(new SuccessCallback(queued::add, heard::add));
        task.flushIfComplete();
        task.flushIfComplete();
        assertTrue(heard.isEmpty());
        // Two results and no error means both success listeners, one of them added after
        // completion, ran once each despite two flushes, and the failure listener never ran.
        queued.forEach(Runnable::run);
        assertEquals(List.of("flow", "flow"), heard);

        TaskSource failing = new TaskSource();
        ReviewError error = new ReviewError();
        // Runnable::run runs callbacks inline, so setError reaches the failure listener at once
        // and the success listener hears nothing, which brings the list to three.
        failing.task.listeners.add(new SuccessCallback(Runnable::run, heard::add));
        failing.task.listeners.add(new FailureCallback(Runnable::run, heard::add));
        failing.setError(error);
        assertSame(error, heard.get(2));
        assertEquals(3, heard.size());
    }

    @Test(expected = IllegalStateException.class)
    public void completingATaskTwiceThrows() {
        TaskSource source = new TaskSource();
        source.setResult("flow");
        // A task takes one outcome, so a second one throws.
        source.setError(new ReviewError());
    }

    @Test
    public void mainRunsOnTheMainThread() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        // MAIN is called from a background thread. The join makes sure the post is made before the
        // looper is idled, and the work then runs on the main looper's thread.
        Thread background = new Thread(() -> TaskThreads.MAIN.execute(() -> ranOn.add(Thread.currentThread())));
        background.start();
        background.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), ranOn);
    }
}
