/*
 * Switches the held UserList between suppliers and customers when its category radio group
 * changes. It sets belong, empties and refreshes the shown list, resets the page index and
 * requests the first page again, in that order. Only categoryGroup with button_one or button_two
 * acts; any other change is only logged.
 */
package com.erp.BaseData;

import android.util.Log;
import android.widget.RadioGroup;

import com.rennevio.elinkbusiness.R;

final class UserTypeChangeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {
	final UserList userList;

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
	     Log.d("checkedId",checkedId+"");
	     if(group==userList.categoryGroup){
	    	 if(checkedId==R.id.button_one){
	    		 userList.belong="supplier";
	    		 userList.userList.clear();
	    		 userList.adapter.notifyDataSetChanged();
	    		 userList.resetPageIndex();
	 			 userList.reloadFirstPage();
	    	 }else if(checkedId==R.id.button_two){
	    		 userList.belong="customer";
	    		 userList.userList.clear();
	    		 userList.adapter.notifyDataSetChanged();
	    		 userList.resetPageIndex();
	 			 userList.reloadFirstPage();
	    	 }
	     }
	}
	
	UserTypeChangeListener(UserList user) {
		this.userList = user;
	}
	
}
