/*
 * Result codes from KafManager.Initialize and the dialog texts that OllehStoreARM maps them to,
 * which implementers read by simple name. Any code not listed here falls back to
 * ARM_UNKNOWN_ERROR_MSG.
 */
package peltaren.android.common.market.drm.ollehstore;

public interface OllehStoreARMConstants
{
	/** 정품인증 성공 */
	public final int ARM_AUTH_SUCCESS = 0;	
	
	//ARM error code
	/** 올레마켓 미설치 */
	public final int NOT_INSTALL_OLLEHSTORE_ERROR = -4;
	
	/** 구매이력 없음 */
	public final int BUY_HISTORY_ERROR = -3;
	
	/** 올레마켓 ARM 초기화 실패 */
	public final int ARM_INIT_ERROR = -1;
	
	/** ARM 초기화 실패 메시지 */
	public final String ARM_INIT_ERROR_MSG = "초기화 실패.\n잠시후 다시 시도해 주세요.";
	
	/** 올레마켓 미설치 메시지 */
	public final String NOT_INSTALL_OLLEHSTORE_ERROR_MSG = "올레마켓을 설치해 주세요.";
	
	/** 구매이력 없음 메시지 */
	public final String BUY_HISTORY_ERROR_MSG = "APP의 '구매 이력'을 확인 할 수 없습니다.";
	
	/** 알려지지 않은 에러 메시지 */
	public final String ARM_UNKNOWN_ERROR_MSG = "예상치 못한 오류입니다. 다시 시도해 주세요.";
}
