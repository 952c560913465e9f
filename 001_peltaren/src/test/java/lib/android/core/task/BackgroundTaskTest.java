package lib.android.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.android.common.task.TaskResult;
import lib.android.common.task.TaskRunner;

/**
 * refreshFolder() runs load() (a full read) and loadFolder() runs refresh() (the current folder
 * from that read); each code reaches the listener on the main thread with the task as source.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	private static class TestTask extends BackgroundTask {
		@Override
		protected int load() {
			return 1;
		}

		@Override
		protected int refresh() {
			return 2;
		}
	}

	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<Object> sources = new ArrayList<Object>();
	private final List<Thread> threads = new ArrayList<Thread>();

	private void awaitEvents(int count) throws InterruptedException {
		for (int i = 0; i < 500 && codes.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void refreshFolderRunsLoadAndLoadFolderRunsRefresh() throws Exception {
		TestTask task = new TestTask();
		task.setListener(new TaskRunner.Listener() {
			@Override
			public void onTaskEvent(int event, TaskResult source) {
				codes.add(event);
				sources.add(source);
				threads.add(Thread.currentThread());
			}
		});

		task.refreshFolder();
		task.loadFolder();
		awaitEvents(2);

		assertEquals(2, codes.size());
		assertEquals(1, (int) codes.get(0));
		assertEquals(2, (int) codes.get(1));
		assertSame(task, sources.get(0));
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
		assertSame(Looper.getMainLooper().getThread(), threads.get(1));
	}
}
