package peltaren.android.common.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LogUtils;

/**
 * 자료 번들 클래스
 * 
 *
 */
@SuppressWarnings("unchecked")
public class DataBundle implements Serializable, Cloneable {

	/**
	 * Serializing the bundle serializes the map, so every stored value must itself be Serializable
	 * for that to succeed.
	 */
	protected final String tag = "peltaren_common";
	protected String logTag = "[data.DataBundle]";
	
	// 번들 자료 맵
	protected Map<String, Object> map = null;
	
	/**
	 * 기본 생성자
	 */
	public DataBundle() {
		map = new HashMap<String, Object>();
	}
	/**
	 * 초기 용량 설정 생성자
	 * @param maxSize 자료 맵 초기 용량
	 */
	public DataBundle(int maxSize) {
		// maxSize is only the HashMap's initial capacity, not a limit on entries. A negative value
		// throws IllegalArgumentException.
		map = new HashMap<String, Object>(maxSize);
	}
	/**
	 * 자료 번들 복제 생성자 (자료 맵을 공유)
	 * @param dataBundle 복제할 자료 번들
	 */
	public DataBundle(DataBundle dataBundle) {
		// Shares the map object itself, so a put or clear through either bundle is seen by both.
		this.map = dataBundle.map;
	}
	
    /**
     * 자료 번들 복제 반환
     * 
     * @return 복제 자료 번들
     */
    @Override
	public DataBundle clone() {
    	// The returned bundle shares this bundle's map, so changes made through either one show in
    	// both.
    	DataBundle bundle = new DataBundle(this);
    	return bundle;
    }
	
    
	/**
	 * 저장된 자료 갯수
	 * @return 자료 갯수
	 */
	public int size() {
		return map.size();
	}
	/**
	 * 자료 유무
	 * @return 자료 유무
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}
	/**
	 * 자료 전체 삭제
	 */
	public void clear() {
		map.clear();
	}
	
	
	/**
	 * 번들에서 key에 해당하는 값을 정수 값으로 가져온다
	 * @param key 자료 키
	 * @param defaultValue 기본값
	 * @return Integer 값을 반환
	 */
	public int getInt(String key, int defaultValue) {
	    // A missing key and a key mapped to null both return defaultValue, without a warning.
	    Object v = map.get(key);
	    if (v == null) {
	        return defaultValue;
	    }
	    try {
	    	// Only an Integer matches, with no widening or narrowing. For example, putLong("n", 5)
	    	// then getInt("n", 0) returns 0 and logs a warning.
	    	return ((Integer) v).intValue();
	    } catch (ClassCastException e) {
	        typeWarning(key, v, "Int", defaultValue, e);
	        return defaultValue;
	    }
	}
	/**
     * 번들에서 key에 해당하는 값을 바이트 값으로 가져온다  
	 * @param key 키 값 
	 * @param defaultValue 기본값 
	 * @return 바이트 형태값을 반환 
	 */
	public byte getByte(String key, byte defaultValue) {
		Object v = map.get(key);
		if (v == null) {
			return defaultValue;
		}
		
		try {
			return ((Byte) v).byteValue();
		} catch (ClassCastException e) {
			typeWarning(key, v, "Byte", defaultValue, e);
			return defaultValue;
		}
	}
    /**
     * 번들에서 key에 해당하는 값을 short 값으로 가져온다  
     * @param key 키값 
     * @param defaultValue 기본값 
     * @return short 형태값을 반환 
     */
    public short getShort(String key, short defaultValue) {
    	Object v = map.get(key);
    	if (v == null) {
    		return defaultValue;
    	}
    	
    	try {
    		return ((Short) v).shortValue();
    	} catch (ClassCastException e) {
    		typeWarning(key, v, "Short", defaultValue, e);
    		return defaultValue;
    	}
    }
    /**
     * 번들에서 key에 해당하는 값을 long 값으로 가져온다  
     * @param key 키값 
     * @param defaultValue 기본값 
     * @return long 형태값을 반환 
     */
    public long getLong(String key, long defaultValue) {
    	Object v = map.get(key);
    	if (v == null) {
    		return defaultValue;
    	}
    	
    	try {
    		// A value stored with putInt is boxed as an Integer, so getLong on it returns
    		// defaultValue rather than the number.
    		return ((Long) v).longValue();
    	} catch (ClassCastException e) {
    		typeWarning(key, v, "Long", defaultValue, e);
    		return defaultValue;
    	}
    }
    /**
     * 번들에서 key에 해당하는 값을 부동 소숫점 값으로 가져온다
     * @param key  키값 
     * @param defaultValue 기본값 
     * @return float 값을 반환 
     */
    public float getFloat(String key, float defaultValue) {
        Object v = map.get(key);
        if (v == null) {
            return defaultValue;
        }
        try {
            // putDouble stores a Double, so reading it here gives defaultValue, and the same holds
            // the other way round for getDouble.
            return ((Float) v).floatValue();
        } catch (ClassCastException e) {
            typeWarning(key, v, "Float", defaultValue, e);
            return defaultValue;
        }
    }
    /**
     * 번들에서 key에 해당하는 값을 double 값으로 가져온다
     * @param key  키값 
     * @param defaultValue 기본값 
     * @return double 값을 반환 
     */
    public double getDouble(String key, double defaultValue) {
    	Object v = map.get(key);
    	if (v == null) {
    		return defaultValue;
    	}
    	try {
    		return ((Double) v).doubleValue();
    	} catch (ClassCastException e) {
    		typeWarning(key, v, "Double", defaultValue, e);
    		return defaultValue;
    	}
    }
    /**
     * 번들에서 key에 해당하는 값을 불린(Boolean) 값으로 가져온다  
     * @param key 키값 
     * @param defaultValue 기본값 
     * @return 불린 형태값을 반환  
     */
    public boolean getBoolean(String key, boolean defaultValue) {
    	Object v = map.get(key);
    	if (v == null) {
    		return defaultValue;
    	}
    	try {
    		return ((Boolean) v).booleanValue();
    	} catch (ClassCastException e) {
    		typeWarning(key, v, "Boolean", defaultValue, e);
    		return defaultValue;
    	}
    }
    /**
     * 번들에서 key에 해당하는 값을 Object 값으로 가져온다
     * @param key 키값 
     * @return Object 값을 반환 
     */
    public Object getObject(String key) {
    	return map.get(key);
    }
    /**
     * 번들에서 key에 해당하는 값을 List 값으로 가져온다
     * @param key 키값 
     * @return List 형태값을 반환 
     */
    public List<? extends Object> getList(String key) {
    	Object v = map.get(key);
    	if (v == null) {
    		return null;
    	}
    	try {
    		// Only the List type is checked here, since the element type is erased. A wrong
    		// element type surfaces later, at the caller's cast.
    		return ((List<? extends Object>) v);
    	} catch (ClassCastException e) {
    		typeWarning(key, v, "List<? extends Object>", null, e);
    		return null;
    	}
    }

    /**
     * 번들에 불린 값 저장
     * @param key 저장할 불린 값의 키
     * @param value 저장할 불린 값
     */
    public void putBoolean(String key, boolean value) {
    	// The primitive is boxed to Boolean, so only getBoolean reads it back; every other typed
    	// getter returns its default.
    	map.put(key, value);
    }
    /**
     * 번들에 바이트 값 저장 메소드  
     * @param key 저장할 바이트 값의 키
     * @param value 저장할 바이트 값
     */
    public void putByte(String key, byte value) {
    	map.put(key, value);
    }
    /**
     * 번들에 Short 값을 저장한다
     * @param key 저장할 Short 값의 키
     * @param value 저장할 Short 값
     */
    public void putShort(String key, short value) {
        map.put(key, value);
    }
    /**
     * 번들에 정수 값 저장
     * @param key 저장할 정수 값의 키
     * @param value 저장할 정수 값
     */
    public void putInt(String key, int value) {
        map.put(key, value);
    }
    /**
     * 번들에 long 값을 저장한다
     * @param key 저장할 long 값의 키
     * @param value 저장할 long 값
     */
    public void putLong(String key, long value) {
        map.put(key, value);
    }
	/**
	 * 번들에 부동소숫점 값 저장 메소드  
	 * @param key 저장할 부동소숫점 값의 키
	 * @param value 저장할 부동소숫점 값
	 */
    public void putFloat(String key, float value) {
        map.put(key, value);
    }
	/**
	 * 번들에 부동소숫점 값 저장 메소드  
	 * @param key 저장할 부동소숫점 값의 키
	 * @param value 저장할 부동소숫점 값
	 */
    public void putDouble(String key, double value) {
        map.put(key, value);
    }
    /**
     * 번들에 Object 값을 저장한다
     * @param key 저장할 Object 값의 키
     * @param value 저장할 Object 값
     */
    public void putObject(String key, Object value) {
    	map.put(key, value);
    }
    /**
     * 번들에 리스트 값을 저장한다
     * @param key 저장할 리스트 값의 키
     * @param value 저장할 리스트 값
     */
    public void putList(String key, List<? extends Object> value) {
    	map.put(key, value);
    }
    
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		return b.append("DataBundle [")
			.append(map.toString())
			.append("]")
			.toString();
	}
	/**
	 * 자료 번들 동일 여부 반환
	 * @param bundle 동일성 확인 자료 번들 
	 * @return 동일여부
	 */
    public boolean equals(DataBundle bundle) {
    	return map.equals(bundle.getBundleMap());
    }
    
	
	private void typeWarning(String key, Object value, String className,
			Object defaultValue, ClassCastException e) {
		// value is never null here, because every caller returns early on null.
		String vc = value.getClass().getName();
		String dv = String.valueOf(defaultValue);
		// 경고 로그 출력
		LogUtils.logWarning(tag, logTag, "Key " + key + " expected " + className
				+ " but value was a " + vc + ".  The default value " + dv
				+ " was returned.");
		LogUtils.logWarning(tag, logTag, "Attempt to cast generated internal exception:", e);
	}
	
    /**
     * 번들의 자료 맵 반환 메소드 
     * @return 번들 자료 맵
     */
    public Map<String, Object> getBundleMap() {
    	// Returns the live map, so changes made through it alter this bundle and every bundle
    	// sharing the map.
    	return map;
    }
    /**
     * 번들의 자료 맵 설정 메소드 
     * @param map 번들 자료 맵
     */
    public void setBundleMap(Map<String, Object> map) {
    	// Replaces the map in this bundle only; bundles that shared the old map keep using it.
    	this.map = map;
    }
    
}
