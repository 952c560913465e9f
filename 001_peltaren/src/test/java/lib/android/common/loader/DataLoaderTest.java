package lib.android.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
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
 * loadApps() runs load() and reload() runs run() off the main thread; the returned code reaches
 * both listeners on the main thread with the loader as source, and a load that throws is
 * reported as 16.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

	private static class TestLoader extends DataLoader {
		volatile Thread loadThread;
		volatile boolean fail;

		@Override
		protected int load() {
			loadThread = Thread.currentThread();
			if (fail) {
				throw new IllegalStateException("load failed");
			}
			return 1;
		}

		@Override
		protected int run() {
			loadThread = Thread.currentThread();
			return 7;
		}
	}

	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<Object> sources = new ArrayList<Object>();
	private final List<Thread> threads = new ArrayList<Thread>();

	private TestLoader newLoader() {
		TestLoader loader = new TestLoader();
		loader.setListener(new DataLoader.OnLoadListener() {
			@Override
			public void onLoaded(int group, LoadResult data) {
				codes.add(group);
				sources.add(data);
				threads.add(Thread.currentThread());
			}
		});
		loader.setDataListener(new TaskRunner.Listener() {
			@Override
			public void onTaskEvent(int event, TaskResult source) {
				codes.add(event);
				sources.add(source);
				threads.add(Thread.currentThread());
			}
		});
		return loader;
	}

	/** Runs the main looper until count events have arrived (or gives up after about 5 s). */
	private void awaitEvents(int count) throws InterruptedException {
		for (int i = 0; i < 500 && codes.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loadAppsDeliversLoadCodeOnMainThread() throws Exception {
		TestLoader loader = newLoader();

		loader.loadApps();
		awaitEvents(2);

		assertEquals(2, codes.size());
		assertEquals(1, (int) codes.get(0));
		assertEquals(1, (int) codes.get(1));
		assertSame(loader, sources.get(0));
		assertSame(loader, sources.get(1));
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
		assertSame(Looper.getMainLooper().getThread(), threads.get(1));
		assertNotSame(Looper.getMainLooper().getThread(), loader.loadThread);
	}

	@Test
	public void reloadDeliversRunCode() throws Exception {
		TestLoader loader = newLoader();

		loader.reload();
		awaitEvents(2);

		assertEquals(2, codes.size());
		assertEquals(7, (int) codes.get(0));
		assertEquals(7, (int) codes.get(1));
	}

	@Test
	public void failingLoadIsReportedAsError() throws Exception {
		TestLoader loader = newLoader();
		loader.fail = true;

		loader.loadApps();
		awaitEvents(2);

		assertEquals(2, codes.size());
		assertEquals(16, (int) codes.get(0));
	}
}
