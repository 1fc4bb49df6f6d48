/*
 * Hooks EditProductActivity into ButterKnife: bind returns a new EditProductActivityUnbinder built
 * from the target, the finder and the source.
 */
package com.landario.laobanmeng.services.shop.manager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProductActivity_ViewBinder implements ViewBinder<EditProductActivity> {
	@Override
	public Unbinder bind(Finder finder, EditProductActivity target, Object source) {
		return new EditProductActivityUnbinder<>(target, finder, source);
	}
}
