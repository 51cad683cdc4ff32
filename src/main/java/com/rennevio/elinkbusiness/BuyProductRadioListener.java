package com.rennevio.elinkbusiness;

import android.util.Log;
import android.widget.RadioGroup;

/**
 * Switches the BuyProduct category when the category radio group changes. It empties the shown
 * rows, resets paging, stores the choice as flag "1", "2" or "3", and reloads from the first page.
 */
final class BuyProductRadioListener
	implements android.widget.RadioGroup.OnCheckedChangeListener
{
	final BuyProduct product;

	BuyProductRadioListener(BuyProduct product)
	{
		this.product = product;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		Log.d("checkedId", String.valueOf(checkedId));
		// Events from any other group, or a checked id other than the three buttons, change
		// nothing.
		if (group == product.categoryGroup)
		{
			if (checkedId == R.id.button_one)
			{
				if (product.rows.size() > 0)
				{
					// The list view is notified right after clearing, so it never reads positions
					// that no longer exist in rows.
					product.rows.clear();
					product.adapter.notifyDataSetChanged();
				}
				// Paging is reset before the flag is set and the page loaded, so the new request
				// starts at page one under the new category.
				BuyProduct.resetPageNumber(product);
				product.flag = "1";
				BuyProduct.loadFirstPage(product);
			}
			else if (checkedId == R.id.button_two)
			{
				if (product.rows.size() > 0)
				{
					product.rows.clear();
					product.adapter.notifyDataSetChanged();
				}
				BuyProduct.resetPageNumber(product);
				product.flag = "2";
				BuyProduct.loadFirstPage(product);
			}
			else if (checkedId == R.id.button_three)
			{
				if (product.rows.size() > 0)
				{
					product.rows.clear();
					product.adapter.notifyDataSetChanged();
				}
				BuyProduct.resetPageNumber(product);
				product.flag = "3";
				BuyProduct.loadFirstPage(product);
			}
		}
	}
}
