/*
 * Callback handing implementers a ProductivityUser through its single onClick method.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.model.ProductivityUser;

public interface OnClickUserDetail {
    void onClick(ProductivityUser productivityUser);
}
