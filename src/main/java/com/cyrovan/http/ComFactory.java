package com.cyrovan.http;

public class ComFactory {

	/**
	 * Created eagerly when the class loads; every caller shares this one instance.
	 */
	private static ComFactory instance = new ComFactory();

	private ComFactory() {
	}

	public static ComFactory getInstance() {
		return instance;
	}

	// return a new instance of GetNameData
	public GetNameData getNamedata()
	{
		return new GetNameData();
	}
}
