/*
 * Interrupts a live thread and waits up to the given milliseconds for it to end; 0 waits
 * indefinitely. Returns true if the thread ended; otherwise drops its priority to the minimum and
 * returns false.
 */
package app.util;

public class ThreadUtils
{
  public static boolean joinOrInterrupt(Thread paramThread, long paramLong)
  {
    if (!paramThread.isAlive())
      return true;
    paramThread.interrupt();
    try
    {
      paramThread.join(paramLong);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    if (!paramThread.isAlive())
      return true;
    paramThread.setPriority(1);
    return false;
  }
}
