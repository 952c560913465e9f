package peltaren.android.app.protectorlite.resource.preference;

/**
 *
 * Preferences상수 값 정의
 * - PREF_ 접두사 : Preference에 저장되는 대상
 * - RREF_ 접두사 : Preference에 저장은 되지만, 특수한 용도로 쓰이는 경우
 */
public interface PreferencesConstants {

	/** 숨긴 앱 상세정보 숨기기 여부 */
	public static final  String PREF_ISHIDE_LOCKED_APP_INFO = "preferences.ishide.locked.app.info";

	/** Pref - 버전번호 */
	public static final String PREF_APP_VERSION="preferences.app.version";
	
	/** Pref - 패턴사용여부 */
	public static final String PREF_PASSWD_USE_PATTERN = "preferences.passwd.use.pattern";

	/** Pref - 패턴목록 */
	public static final String PREF_PATTERN_PASSWD = "preferences.appprotector.pattern.passwd";

	/** Pref - 비밀번호 자릿수 */
	public static final String RREF_AUTH_PASSWD_DIGIT = "preferences.auth.passwd.digit";

	/** Pref - 비밀번호 버튼 사이즈 크기 */
	public static final String RREF_PASSWD_BUTTON_SCALE = "preferences.auth.passwd.button.scale";

	/** Pref - 숫자인증뷰 크기 */
	public static final String RREF_PASSWD_INPUT_NUMBER_VIEW_SCALE = "preferences.auth.passwd.input.view.scale";

	/** Pref - 비밀번호 버튼 랜덤배치 */
	public static final String RREF_PASSWD_RANDOM_PLACEMENT = "preferences.auth.passwd.random.placement";

	/** Pref - 패턴 경로 숨기기 */
	public static final String RREF_HIDE_PATTERN_PATH = "preferences.hide.pattern.path";

	/** Pref - 비밀번호 */
	public static final String PREF_PASSWD = "preferences.appprotector.passwd";

	/** Pref - 잠금단축번호 */
	public static final String PREF_QUICK_LAUNCH_NUMBER = "preferences.quick.lanunch.number";

	/** Pref - 비밀번호 질문 */
	public static final String RREF_PASSWD_QUESTION = "preferences.passwd.question";

	/** Pref - 비밀번호 답변 */
	public static final String RREF_PASSWD_ANSWER = "preferences.passwd.answer";

	/** Pref - 비밀번호 힌트 */
	public static final String PREF_PASSWD_HINT = "preferences.appprotector.passwd.hint";
	
	/** Pref - 메일 계정 */
	public static final String PREF_MAIL_ACCOUNT = "preferences.mail.account";

	/** Pref - (최초실행시) 비밀번호 힌트 보기여부 */
	public static final String PREF_INIT_PASSWD_HINT_ISVIEW = "preferences.appprotector.init.passwd.hint.isview";

	/** Pref - (최초실행시) 비밀번호 힌트질문 */
	public static final String PREF_PASSWD_QNA = "preferences.appprotector.passwd.qa";
	
	/** Pref - 잠금 타입 */
	public static final String PREF_LOCK_TYPE = "preferences.lock.type";
	
	/** Pref - 잠금서비스 자동재시작 스케쥴 */
	public static final String PREF_SERVICE_SCHEDULE = "preferences.service.schedule";

	/** Pref - 잠금서비스 자동재시작 스케쥴 사용여부 */
	public static final String PREF_SERVICE_SCHEDULE_USE = "preferences.service.schedule.use";

	/** Pref - 잠금서비스 원격으로 시작 서비스 */
	public static final String PREF_SERVICE_REMOTE_RUNNING_USE = "preferences.service.remote.running.use";
	
	/** Pref - 메디아 정렬 타입 */
	public static final String PREF_SORT_TYPE_LOCK_MEDIA = "preferences.sort.type.app.media";

	/** Pref - 앱 정렬 타입 */
	public static final String PREF_SORT_TYPE_LOCK_APP = "preferences.sort.type.app.lock";

	/** Pref - 폴더 정렬 타입 */
	public static final String PREF_SORT_TYPE_LOCK_FOLDER = "preferences.sort.type.app.folder";
	
	/** Pref - 현재 서비스 상태 */
	public static final String PREF_SERVICE_IS_RUNNING = "preferences.service.is.running";

	/** Pref - USB 연결시 잠금 실행 */
	public static final String RREF_IS_USB_CONNECT_LOCK = "preferences.is.usb.connect.lock";
	
	/** Pref - 잠금미디어 가이드 숨기기 */
	public static final String PREF_ISHIDE_LOCKED_MEDIA_GUIDE = "preferences.lock.media.guide.hide";

	/** Pref - 비디오 플레이어 타입 */
	public static final String PREF_VIDEO_PLAYER_TYPE = "preferences.video.play.type";

	/** Pref - 비디오 항상재생 */
	public static final String PREF_LOCK_VIDEO_ALWAYS_PLAY = "preferences.lock.video.always.play";
	
	/** Pref - 잠금화면 편집 */
	public static final String PREF_LOCK_VIEW_EDIT = "preferences.lock.view.edit";
	
	/** Pref - 위젯 1x1 사용여부 */
	public static final String PREF_ISUSE_WIDGET_1X1 = "preferences.isure.widget.1x1";
	
	/** Pref - 위젯 2x1 사용여부 */
	public static final String PREF_ISUSE_WIDGET_2X1 = "preferences.isure.widget.2x1";
	
	/** Pref - 위젯 리스트 */
	public static final String RREF_WIDGET_LIST = "preferences.widget.list";
	
	/** Pref - 설정  - 잠금 설정 */
	public static final String PREF_CATEGORY_LOCK = "preferences.category.lock";
	
	/** Pref -설정  - 앱 잠금 설정 */
	public static final String PREF_CATEGORY_APP_LOCK = "preferences.category.app.lock";

	/** Pref - 설정  - 잠금서비스 설정 */
	public static final String PREF_CATEGORY_SERVICE = "preferences.category.app.lock.service";

	/** Pref - 설정  - 기타 설정 */
	public static final String PREF_CATEGORY_ETC = "preferences.category.etc";

	/** Pref - 기타 - 앱 정보 */
	public static final String PREF_ETC_APP_INFO = "preferences.etc.app.info";

	/** Pref - 기타 - 피드백 */
	public static final String PREF_ETC_FEEDBACK = "preferences.etc.feedback";

	/** Pref - 기타 - 다른 앱 */
	public static final String PREF_ETC_OTHER_APPS = "preferences.etc.other.apps";

	/** Pref - 기타 - 친구에게 추천 */
	public static final String PREF_ETC_RECOMMEND_FRIEND = "preferences.etc.recommend.friend";

	/** Pref - 기타 - 광고 제거 */
	public static final String PREF_ETC_REMOVE_ADS = "preferences.etc.ads.free";

	/** Pref - 기타 - 번역 */
	public static final String PREF_ETC_TRANSLATE = "preferences.etc.translate";

	/** Pref - 기타 - 사용방법 */
	public static final String PREF_ETC_USAGE = "preferences.etc.usage";
	
	
	/** Pref - 비밀번호 변경 */
	public static final String PREF_CHANGE_PASSWD = "preferences.change.passwd";

	/** Pref - 보안관리자 실행하기 아이콘 위치 설정 */
	public static final String PREF_APPROTECTOR_SERVICE_ICON_POSITION = "preferences.appprotector.service.icon.position";

	/** Pref - 보안관리자 서비스 자동시작 */
	public static final String PREF_APPROTECTOR_SERVICE_AUTO_STARTING = "preferences.appprotector.service.auto.starting";
	
	/** Pref - 부팅시 자동실행여부 표시 */
	public static final String PREF_APPROTECTOR_SERVICE_BOOTING_STARTING = "preferences.appprotector.service.booting.starting";

	/** Pref - 보안관리자 백그라운드 아이콘 숨기기 */
	public static final String PREF_APPROTECTOR_HIDE_SERVICE_ICON = "preferences.appprotector.hide.service.icon";

	/** Pref - 보안관리자 설치된 앱 검색범위 */
	public static final String PREF_APPROTECTOR_INSTALL_APP_LIST_SEARCH_METHOD = "preferences.appprotector.install.app.list.target";
	
	/** Pref - 보안관리자 서비스 아이콘 표시타입 */
	public static final String PREF_SERVICE_ICON = "preferences.service.icon";

	/** Pref - 앱 아이콘 숨기기 */
	public static final String PREF_APP_ICON_HIDE = "preferences.app.icon.hide";

	/** Pref - 가짜 잠금화면 */
	public static final String PREF_APP_LOCK_FAKE = "preferences.app.lock.fake";
	
	/** Pref - 보안관리자 알림 숨기기 여부 */
	public static final String PREF_NOT_SHOW_HIDE_APP_NOTICE = "preferences.not.show.hide.app.notice";

	/** Pref - 미디어잠금 - 썸네일 숨기기 */
	public static final String PREF_LOCK_MEDIA_THUMBNAIL_HIDE = "preferences.lock.media.thumbnail.hide";
	
	/** Rref - 미디어잠금 - 미디어 스캔 시작했는지 표시 */
	public static final String RREF_LOCK_MEDIA_SCAN = "preferences.lock.media.scan";
	
	/** Rref - 첫 실행시 잠금타입 */
	public static final String RREF_FIRST_LOCK_VIEW_TYPE = "preferences.first.lock.view.type";
	
	/** Rref - 원격서비스로 생서된 서비스일경우 백그라운드 잠금서비스를 종료하는지 체크 */
	public static final String RREF_IS_REMOTE_APP_LOCK_SERVICE_STOP = "preferences.is.remote.app.lock.service.stop";
	
	/** Pref - 비밀번호 해제방법 설정 */
	public static final String PREF_AUTH_TYPE = "preferences.auth.type";

	/** Pref - 개인정보 자동변경 체크 */
	public static final String PREF_ISCHECK_CELL_NUMBER_CHANGE = "preferences.ischeck.cell.number.change";

	/** Pref - Mdn 번호 해시코드값 (개인정보변경 체크용) */
	public static final String PREF_MDN_NUMBER_HASH = "preferences.mdn.number.hash";
	
	/** Pref - 잠금미디어 헤더 크기 변경 체크 */
	public static final String PREF_CHECK_CHANGE_MEDIA_LOCK_HEADER_SIZE = "preferences.check.change.media.lock.header.size";
	
	/** Pref - 슬라이드 쇼 Delay 시간 */
	public static final String PREF_SLIDE_SHOW_DELAY = "preferences.slide.delay";
	
	/** Pref - 언어설정 한국어인지 구분 */
	public static final String PREF_IS_LANGUAGE_KO = "preferences.is.language.ko";
	
	/** Pref - 프로그램 실행시 항상 보여주는 사용방법  다시보지 않기에 체크하면 보여주지 않음*/
	public static final String PREF_ISSHOW_USER_GUIDE = "preferences.isshow.user.guide";
	
	/** Pref - 마켓 Rate Dialog **/
	public static final String PREF_ISSHOWING_MARKET_RATE_DIALOG = "preferences.isshowing.market.rate.dialog";
	
	/** Pref - 앱 잠금 유도 가이드 */
	public static final String PREF_USE_GUIDE_APP_LOCK_SHOW = "preferences.use.guide.app.lock.show";
	
	/** Pref - 주소록 잠금 유도 가이드 */
	public static final String PREF_USE_GUIDE_CONTACTS_LOCK_SHOW = "preferences.use.guide.contacts.lock.show";
	
	/** Pref - 미디어 잠금 유도 가이드 */
	public static final String PREF_USE_GUIDE_MEDIA_LOCK_SHOW = "preferences.use.guide.media.lock.show";
	
	/** Pref - 미디어 잠금 히든가이드 다시보지않기 */
	public static final String PREF_ISSHOW_LOCK_MEDIA_HIDE_GUIDE_DIALOG = "preferences.isshow.lock.media.hide.guide.dialog";
	
	/** Rref - 처음 시작시 디폴트앱 잠금 선언 다이얼로그 보여주기 */
	public static final String RREF_SHOW_DEFAULT_APP_PROTECT_DIALOG = "preferences.show.default.app.protect.dialog";
	
	/** Pref    - 홈키 추가 앱 잠금 */
	public static final String PREF_ADDITIONAL_HOME_KEY_APP_LOCK = "preferences.additional.home.key.app.lock";
	
	/** Pref    - 기본설치앱 보호를 위해 잠금  */
	public static final String PREF_PROTECT_DEFAULT_APP = "preferences.protect.default.app";
	
	/** Rref - 로그캣을 이용한 앱 잠금 사용 */
	public static final String RREF_USE_LOGCAT_APP_LOCK = "preferences.use.logcat.app.lock";

	/** Pref - 비밀번호 버튼 혹은 패턴 1회 실행 */
	public static final String RREF_AUTH_ONETIME_UNLOCK = "preferences.auth.onetime.unlock";

	/** Pref - 지문 인증 */
	public static final String PREF_AUTH_FINGERPRINT = "preferences.auth.fingerprint";

	/** Pref - 비밀번호 버튼뷰 설정 */
	public static final String PREF_AUTH_VIEW_BUTTON = "preferences.auth.view.button";

	/** Pref - 패턴 혹은 버튼뷰 배경색 설정 */
	public static final String PREF_AUTH_VIEW_BG = "preferences.auth.view.bg";

	/** Pref - 잠금 인증시 진동피드백 */
	public static final String PREF_AUTH_VIBRATE = "preferences.auth.vibrate";

	/** Pref - 패턴뷰 설정 */
	public static final String PREF_AUTH_VIEW_PATTERN = "preferences.auth.view.pattern";
	
	/** Pref - 인증 취소키 */
	public static final String PREF_APP_AUTH_CANCAL_KEY = "preferences.app.auth.cancelkey";
}
