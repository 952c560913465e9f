/*
 * Runs a subclass's doInBackground on a pool thread and hands the result back through a static
 * Handler to onPostExecute, or to onTaskCancelled when the future was cancelled. executeOnExecutor
 * moves the status from PENDING to RUNNING, calls onPreExecute on the caller's thread, stores the
 * params in the worker and submits the FutureTask. The worker posts its own result; the future's
 * done hook posts one only when the worker never started or threw. The handler then calls finish,
 * which picks the callback and sets FINISHED, so an instance runs once.
 */
package app.device.system;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ParallelAsyncTask<Params, Progress, Result>
{
  public static final Executor THREAD_POOL_EXECUTOR;
  /**
   * Created during class initialization with no Looper argument, so it delivers on the Looper of
   * the thread that first loaded this class; finish and onProgressUpdate run there.
   */
  private static final InternalHandler sInternalHandler = new InternalHandler();
  private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);
  private static final ThreadFactory sThreadFactory;
  private final FutureTask<Result> mFuture;
  private volatile Status mStatus = Status.PENDING;
  /**
   * Set as soon as the worker starts; done reads it so a run that posts its own result is not
   * posted a second time.
   */
  private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
  private final WorkerRunnable<Params, Result> mWorker;

  static
  {
    sThreadFactory = new ThreadFactory()
    {
      private final AtomicInteger mCount = new AtomicInteger(1);

      @Override
      public Thread newThread(Runnable paramAnonymousRunnable)
      {
        return new Thread(paramAnonymousRunnable, "ParallelAsyncTask #" + this.mCount.getAndIncrement());
      }
    };
    // The pool keeps 5 core threads and can grow to 32, dropping idle extra threads after 1
    // second. Because the queue is capped at 10, threads beyond 5 start only once 10 tasks are
    // waiting. That gives at most 32 running plus 10 queued, 42 tasks at once, and execute rejects
    // the next one.
    THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 32, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
  }

  public ParallelAsyncTask()
  {
    this.mWorker = new WorkerRunnable<Params, Result>()
    {
      @Override
      public Result call()
      {
        ParallelAsyncTask.this.mTaskInvoked.set(true);
        android.os.Process.setThreadPriority(10);
        Result localResult = ParallelAsyncTask.this.doInBackground(this.params);
        ParallelAsyncTask.this.postResult(localResult);
        return localResult;
      }
    };

    this.mFuture = new FutureTask<Result>(this.mWorker)
    {
      @Override
      protected void done()
      {
        try {
          Result localResult = get();
          ParallelAsyncTask.this.postResultIfNotInvoked(localResult);
        } catch (InterruptedException localInterruptedException) {
          Log.w("ParallelAsyncTask", localInterruptedException);
        } catch (ExecutionException localExecutionException) {
          // doInBackground threw; mTaskInvoked is already set, so a null result is posted directly.
          Log.w("ParallelAsyncTask", localExecutionException);
          ParallelAsyncTask.this.postResult(null);
        } catch (CancellationException localCancellationException) {
          // If the task was cancelled before the worker ran, null is posted so finish still
          // reaches onTaskCancelled. If it was cancelled mid-run, mTaskInvoked is set and nothing
          // is posted here; when the worker finishes normally, its own postResult delivers the
          // result to onTaskCancelled.
          ParallelAsyncTask.this.postResultIfNotInvoked(null);
        } catch (Throwable localThrowable) {
          Log.w("ParallelAsyncTask", localThrowable);
        }
      }
    };
  }

  private void finish(Result paramResult) {
    if (isCancelled())
      onTaskCancelled(paramResult);
    else
      onPostExecute(paramResult);
    this.mStatus = Status.FINISHED;
  }

  private Result postResult(Result paramResult) {
    sInternalHandler.obtainMessage(1, new AsyncTaskResult(this,
        new Object[] { paramResult })).sendToTarget();
    return paramResult;
  }

  private void postResultIfNotInvoked(Result paramResult) {
    if (!this.mTaskInvoked.get())
      postResult(paramResult);
  }

  public final boolean cancel(boolean paramBoolean)
  {
    return this.mFuture.cancel(paramBoolean);
  }

  public final ParallelAsyncTask<Params, Progress, Result> executeOnExecutor(
      Executor paramExecutor, Params... paramArrayOfParams) {
    // PENDING matches no case and proceeds; the other two states throw, so a second call on the
    // same instance fails.
    if (this.mStatus != Status.PENDING) {
      switch (this.mStatus) {
      case RUNNING:
        throw new IllegalStateException(
            "Cannot execute task: the task is already running.");
      case FINISHED:
        throw new IllegalStateException(
            "Cannot execute task: the task has already been executed (a task can be executed only once)");
      }
    }

    // The status is RUNNING before onPreExecute and before submission, so a nested call from
    // onPreExecute is rejected.
    this.mStatus = Status.RUNNING;
    onPreExecute();
    this.mWorker.params = paramArrayOfParams;
    paramExecutor.execute(this.mFuture);
    return this;
  }

  public final Status getStatus()
  {
    return this.mStatus;
  }

  public final boolean isCancelled()
  {
    return this.mFuture.isCancelled();
  }

  protected abstract Result doInBackground(Params... paramArrayOfParams);

  protected void onCancelled()
  {
  }

  protected void onPostExecute(Result paramResult)
  {
  }

  protected void onPreExecute()
  {
  }

  protected void onProgressUpdate(Progress... paramArrayOfProgress)
  {
  }

  /**
   * By default the result is dropped and the argument-less onCancelled is called; subclasses can
   * override this to receive the result.
   */
  protected void onTaskCancelled(Result paramResult)
  {
    onCancelled();
  }

  public static enum Status
  {
    PENDING,
    RUNNING,
    FINISHED
  }

  /**
   * Carries the owning task with its payload so the single static handler knows which instance to
   * call. For message 1, data[0] is the result; for message 2, the whole array is progress.
   */
  private static class AsyncTaskResult<Data>
  {
    final Data[] data;
    final ParallelAsyncTask task;

    AsyncTaskResult(ParallelAsyncTask paramParallelAsyncTask, Data... paramArrayOfData)
    {
      this.task = paramParallelAsyncTask;
      this.data = paramArrayOfData;
    }
  }

  private static class InternalHandler extends Handler
  {
    @Override
    public void handleMessage(Message paramMessage)
    {
      ParallelAsyncTask.AsyncTaskResult localAsyncTaskResult =
          (ParallelAsyncTask.AsyncTaskResult)paramMessage.obj;
      switch (paramMessage.what) {
      case 1:
        localAsyncTaskResult.task.finish(localAsyncTaskResult.data[0]);
        break;
      case 2:
        localAsyncTaskResult.task.onProgressUpdate(localAsyncTaskResult.data);
        break;
      }
    }
  }

  private static abstract class WorkerRunnable<Params, Result>
      implements Callable<Result>
  {
    Params[] params;
  }
}
