/*
 * Message passed through EventBus: an integer code from the constants below, plus an optional
 * slot, flag and data payload, each set by a different constructor.
 */
package com.solvato.telvozo.main;

public class Event {
	public static final int NONE = -1;
	public static final int START = 1;
	public static final int STOP = 2;
	public static final int PAUSE = 3;
	public static final int RESUME = 4;
	public static final int RECORD = 5;
	public static final int SAVE = 6;
	public static final int SELECT = 7;
	public static final int BANK_LOADED = 8;
	/**
	 * Stays NONE (-1) when the no-argument constructor is used.
	 */
	private int code = NONE;
	private boolean flag;
	private SampleBankSlot slot;
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public SampleBankSlot getSlot() {
		return slot;
	}

	public Event() {
	}

	/**
	 * Code-only events carry no slot and a true flag.
	 */
	public Event(int code) {
		this(null, code, true);
	}

	public Event(SampleBankSlot slot, int code) {
		this(slot, code, true);
	}

	public Event(SampleBankSlot slot, int code, boolean flag) {
		this.slot = slot;
		this.code = code;
		this.flag = flag;
	}
	/**
	 * Leaves slot null and flag false, unlike the slot constructors.
	 */
	public Event(int code, Object data) {
		this.code = code;
		this.data = data;
	}
	public int getCode() {
		return code;
	}

	/**
	 * Prints only the code, for example EVENT=8 for BANK_LOADED.
	 */
	public String toString() {
		return "EVENT=" + code;
	}


}
