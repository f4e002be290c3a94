package com.lorlenor.cover.util;

import android.os.Handler;
import android.os.Message;

import com.lorlenor.cover.model2.ItemModel;

import java.util.List;

/**
 * Marks loading as ready and hands the list to the task's panel, showing the content before the
 * apps are set.
 */
class ResultHandler extends Handler {
	
	final ItemLoadTask owner;

	ResultHandler(ItemLoadTask owner) {
		this.owner = owner; 
	}

	@Override
	public void handleMessage(Message msg) {                 
		owner.listener.showContent();		
		AppConfig.ready = true;		
		List<ItemModel> items = (List<ItemModel>) msg.obj;
		owner.listener.setApps(items);
	}
}
