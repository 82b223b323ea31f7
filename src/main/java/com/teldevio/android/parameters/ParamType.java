package com.teldevio.android.parameters;

/**
 * The kinds of parameter row, which choose how ParamListAdapter renders a row. Each kind carries a
 * code: eight are 0, the two special rows are negative, and ai, di and out have distinct positive
 * codes.
 */
public enum ParamType {
    	RoomInZone(-1),	
    	TRVDump(-2),
    	auto(0),none(0),
    	Header(0),
    	valuefloat(0),
    	valueenum(0),
    	valuestring(0),
    	weeklytable(0),
    	weeklytable4(0),
    	/**
    	 * The names ai, di and out are also used to build register names such as "ai3_value", so
    	 * renaming them changes those lookups.
    	 */
    	ai(9),
    	di(6),
    	out(13);
    	
    	
    	
    	private int code=0;
    	ParamType(int c)
    	{
    		code=c;
    	}
    	
    	public int getCode()
    	{
    		return code;
    	}
    }
