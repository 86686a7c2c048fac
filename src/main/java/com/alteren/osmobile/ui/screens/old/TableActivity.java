/*
 * Single-selection table screen that uses BaseTableActivity's behaviour unchanged.
 */
package com.alteren.osmobile.ui.screens.old;

import com.alteren.osmobile.kernel.steps.old.TableStep;
import com.alteren.osmobile.ui.screens.OnDataSelected;

public class TableActivity extends BaseTableActivity<TableStep> implements OnDataSelected {

}
