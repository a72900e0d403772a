package com.lanvilin.icaller.screen;

/**
 * speakerOff starts true, so the loudspeaker is treated as off until some code sets it to false.
 */
public class Util {

	/**
	 * Status of Loudspeaker.
	 */
	public static boolean speakerOff = true;
}
