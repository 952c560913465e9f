package peltaren.android.common.util;

public class ThreadTerminator {

	/**
	 * 스레드 종료
	 * 
	 * @param targetThread
	 *            종료시킬 타겟 스레드
	 * @param timeout
	 *            타임아웃
	 * @return 제시간 안에 스레드 종료가 성공하면 true, 아니면 false
	 */
	public static boolean terminate(Thread targetThread, long timeout) {
		boolean killComplete = false;

		// 우선 현재 살아있는지 확인
		if (targetThread.isAlive() == false) {
			killComplete = true;
		} else {
			// 인터럽트 신호 전송
			targetThread.interrupt();

			// Thread의 종료를 기다림
			// 인자로 기다리는 시간을 밀리초(ms)로 보낼 수 있다
			try {
				// A timeout of 0 makes join wait without limit. If the caller is interrupted,
				// waiting stops early and the result reflects the target's state then.
				targetThread.join(timeout);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}

			// Thread동작 확인
			if (targetThread.isAlive() == false) {
				// Thread가 종료됨
				killComplete = true;
			}
			else {
				// 종료되지 않은 Thread의 우선순위를 최소로 낮춤
				targetThread.setPriority(Thread.MIN_PRIORITY);
			}
		}

		return killComplete;
	}

}
