package BelroRio;

/**
 * Builds an ExcelException; the arguments fill the message's {n} places, and a Throwable among
 * them becomes the cause.
 */
public class ExceptionFactory {
	public static ExcelException create(String code, String message, Object[] args) {
		Throwable cause = null;
		for (int i = 0; args != null && i < args.length; i++) {
			if (args[i] instanceof Throwable) cause = (Throwable) args[i];
		}
		return new ExcelException(code, Messages.format(message, args == null ? new Object[0] : args), cause);
	}
}
