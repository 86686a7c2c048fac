/*
 * Callback contract for a service reply tagged with a request id and error flag, plus an error
 * path given a BasicStep.
 */
package com.alteren.osmobile.communication;

import com.alteren.osmobile.kernel.BasicStep;

public interface ServiceCallBackInterface {
	public void callBackServiceResponse(String requestId, String response,
			boolean errorIndicator);

	public void callBackErrorPath(BasicStep basicStep);
}
