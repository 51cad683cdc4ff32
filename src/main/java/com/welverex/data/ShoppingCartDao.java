/*
 * Reads the ShoppingCart rows whose flag is 1 and turns them into a list of items, a total price,
 * or a compact ID and quantity string. Each method opens its own handle through
 * InvoicingDatabase.openDatabase, walks the cursor from the start, and closes both the cursor and
 * the handle before returning. Because of this, the calls do not depend on one another.
 */
package com.welverex.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class ShoppingCartDao 
{
	/**
	 * 查询购物车中所有已被选中的产品
	 * @return 返回一个从数据库中查询出来的购物车物品的列表
	 */
	public static ArrayList getCartItems() 
	{ 
		SQLiteDatabase db = InvoicingDatabase.openDatabase();
	 
	  ArrayList list = new ArrayList<CartItem>();		
	  Cursor cur= db.rawQuery("select * from ShoppingCart where flag='1' ", null);
	  Log.i(" count", "cursor count="+cur.getCount());
	  if (cur != null) 
	  {  
	   // moveToNext from the cursor's initial before-first position visits each row once; an empty
	   // result leaves the list empty.
	   while (cur.moveToNext()) 
	   {   
	    CartItem item = new CartItem();    
	    
	    // Column indexes are looked up by name for every row, so the order of columns in the table
	    // does not matter.
	    item.setProductId(cur.getString(cur.getColumnIndex("ProductID")));
	    item.setProductName(cur.getString(cur.getColumnIndex("ProductName")));
	    Log.i("ProductName", "ProductName="+ item.getProductName());
	    item.setUnit(cur.getString(cur.getColumnIndex("Unit")));
	    item.setImageUrl(cur.getString(cur.getColumnIndex("ImageUrl")));
	    item.setRemark(cur.getString(cur.getColumnIndex("Remark")));
	    item.setPrice(cur.getString(cur.getColumnIndex("Price")));  
	    item.setQty(cur.getString(cur.getColumnIndex("QTY")));
	    
	    Log.i("ProductName", "imageurl="+ item.getImageUrl());
	    
	    item.setColorId(cur.getString(cur.getColumnIndex("colorid")));
	    Log.i("ProductName", "ProductName2="+ item.getColorId());
	    
	    item.setSizeId(cur.getString(cur.getColumnIndex("sizeid")));
	    Log.i("ProductName", "ProductName2="+ item.getSizeId());
	    
	    item.setFlag(cur.getString(cur.getColumnIndex("Flag")));
	    Log.i("ProductName", "ProductName3="+ item.getProductName());
	    
	    item.setBusinessId(cur.getString(cur.getColumnIndex("BusinessID")));
	    item.setUserId(cur.getString(cur.getColumnIndex("UserID")));
	    
	    list.add(item); 
	    
	    Log.i("ProductName", "ProductName4="+ item.getBusinessId());
	   } 
	 
	  }
	  
	  cur.close();
	  db.close();
	  return list;
	 } 

	
	/**
	 * 查询购物车中所有已被选中产品的总价
	 * @return 返回一个表示被选中产品总价的浮点数
	 */
		public static float getCartTotal() 
		{ 
		 SQLiteDatabase db = InvoicingDatabase.openDatabase();
		  
		  float total=0.00f;
		  
		  Cursor cur= db.rawQuery("select Price,qty from ShoppingCart where flag=1 ", null);
		  Log.i(" count", "cursor count="+cur.getCount());
		  if(cur!=null)
		  {
			  while (cur.moveToNext()) 
			  {   
			   // Each row adds price times quantity; rows (2.50, 3) and (1.00, 4) give 7.5 + 4.0 =
			   // 11.5. A null or non-numeric value makes parseFloat throw, and the float sum is
			   // not exact to the cent.
			   total += (Float.parseFloat(cur.getString(cur.getColumnIndex("Price")))*Float.parseFloat(cur.getString(cur.getColumnIndex("QTY"))));
			   }
		  }
		  
		  cur.close();
		  db.close();
		  
		  return total;
		 }
		
		/**
		 * 查询购物车中所有已被选中产品的ID和数量
		 * @return 格式为 "ID1,ID2:数量1,数量2" 的字符串
		 */
		public static String getCartSummary() 
		{ 
			 SQLiteDatabase db = InvoicingDatabase.openDatabase();
			  
			  StringBuilder qty=new StringBuilder();
			  StringBuilder ids=new StringBuilder();
			  
			  Cursor cur= db.rawQuery("select ProductID,QTY from ShoppingCart where flag=1 ", null);
			  Log.i(" count", "cursor count="+cur.getCount());
			  if(cur!=null)
			  {
				  while (cur.moveToNext()) 
				  {   				  
				   // Every value is followed by a comma; the ## marker added after the loop lets
				   // one replace remove the final comma.
				   qty.append(cur.getString(cur.getColumnIndex("QTY"))).append(",");
				   ids.append(cur.getString(cur.getColumnIndex("ProductID"))).append(",");
				   }
				  qty.append("##");
				  ids.append("##");
			  }
			  
			  cur.close();
			  db.close();
			  
			  // IDs 7 and 9 with quantities 2 and 5 build 7,9,## and 2,5,##, giving 7,9:2,5. With
			  // no rows both builders hold only ##, which has no comma before it, so the result is
			  // ##:##.
			  return ids.toString().replace(",##", "")+":"+qty.toString().replace(",##", "");
		 }
}
