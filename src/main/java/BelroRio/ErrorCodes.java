/*
 * Package-visible integer error codes numbered 2800 through 2803.
 */
package BelroRio;

public class ErrorCodes
{
	static final int ERROR_CODE_A = 2800;
	static final int ERROR_CODE_B = 2801;
	static final int ERROR_CODE_C = 2802;
	static final int ERROR_CODE_D = 2803;

}
