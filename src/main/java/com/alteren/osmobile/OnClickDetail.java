/*
 * Callback handing implementers a ProductivityGroup through its single onClick method.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.model.ProductivityGroup;

public interface OnClickDetail {

    void onClick(ProductivityGroup productivityGroup);
}
