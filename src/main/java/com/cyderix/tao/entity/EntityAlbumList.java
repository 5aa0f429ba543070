/*
 * Describes one album entry in a list: an id, a name, a first picture, a count string, a view type
 * code and flags for the take-picture, local-id and failed states. The type starts as TYPE_CUS, so
 * an entry is an ordinary item until setType switches it, for example to TYPE_DIVIDE.
 */
package com.cyderix.tao.entity;

public class EntityAlbumList {
	public static final int TYPE_CUS = 3391;
	/**
	 * TYPE_DIVIDE is defined from TYPE_CUS, so the two codes always differ by one and move
	 * together if TYPE_CUS changes.
	 */
	public static final int TYPE_DIVIDE = TYPE_CUS + 1;

	private String id;
	private String name;
	private String firstpic;
	private String count;

	private int mType = TYPE_CUS;

	private boolean isTakePic;
	private boolean isLocalId;
	private boolean isFail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstpic() {
		return firstpic;
	}

	public void setFirstpic(String firstpic) {
		this.firstpic = firstpic;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public boolean isTakePic() {
		return isTakePic;
	}

	public void setTakePic(boolean isTakePic) {
		this.isTakePic = isTakePic;
	}

	public boolean isLocalId() {
		return isLocalId;
	}

	public void setLocalId(boolean isLocalId) {
		this.isLocalId = isLocalId;
	}

	public boolean isFail() {
		return isFail;
	}

	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}
}
