package iab;

/**
 * A billing response code (0 is success); the message is for readers of the code.
 */
public final class IabResult {
	final int response;

	public IabResult(int response, String message) {
		this.response = response;
	}

	public final boolean isSuccess() {
		return response == 0;
	}

	public final boolean isFailure() {
		return !isSuccess();
	}
}
