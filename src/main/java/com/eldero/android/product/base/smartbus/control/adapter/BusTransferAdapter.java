/*
 * Shows transit route choices, one row per TransitRouteLine. Each row has a name built from the
 * bus and subway steps and a line giving total minutes, kilometres and summed walking metres.
 * notifyChanged swaps in a new list and refreshes the view.
 */
package com.eldero.android.product.base.smartbus.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.eldero.android.R;

import java.util.List;

/**
 * 换乘搜索自定义适配器
 */
public class BusTransferAdapter extends BaseAdapter {
	private List<TransitRouteLine> TransFers;
	private Activity activity;
	
	public void notifyChanged(List<TransitRouteLine> list) {
		this.TransFers = list;
		notifyDataSetChanged();
	}

	public BusTransferAdapter(Activity activity, List<TransitRouteLine> TransFers) {
		this.activity = activity;
		this.TransFers = TransFers;
	}

	@Override
	public int getCount() {
		return TransFers.size();
	}

	@Override
	public Object getItem(int i) {
		return TransFers.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		TransitRouteLine transfer=TransFers.get(i);
		List<TransitRouteLine.TransitStep> Routes = transfer.getAllStep();
		if( view==null ){
			view = LayoutInflater.from(activity).inflate(R.layout.bus_transfer_search_item, null);
		}
		TextView tv_transfer_name = (TextView) view.findViewById(R.id.tv_transfer_name);
		TextView tv_transfer_message = (TextView) view.findViewById(R.id.tv_transfer_message);

		String name = "";
		int len = 0;
		for (int m = 0; m < transfer.getAllStep().size(); m++) {
			// Takes the text from after 坐 to the character before 经过: for 坐1路,经过3站 that is
			// substring(1, 3), giving 1路, and then a dash is appended.
			if (Routes.get(m).getStepType().name().equals("BUSLINE") || Routes.get(m).getStepType().name().equals("SUBWAY")) {
				name += Routes.get(m).getInstructions().substring(Routes.get(m).getInstructions().indexOf("坐")+1,
						Routes.get(m).getInstructions().indexOf("经过")-1)+"-";
			} else if (Routes.get(m).getInstructions().indexOf("步") == 0) {
				// Walking steps whose text starts with 步 add the digits between 行 and 米: 步行200米
				// gives substring(2, 5), so 200 is added to len.
				len += Integer.parseInt(Routes.get(m).getInstructions().
						substring(Routes.get(m).getInstructions().indexOf("行")+1,Routes.get(m).getInstructions().indexOf("米")), 10);
			}
		}
		// 去掉末尾的分隔符（纯步行方案没有线路名）
		if (name.lastIndexOf("-") >= 0) {
			name=name.substring(0,name.lastIndexOf("-"));
		}
		tv_transfer_name.setText(name);
		// Integer division floors the minutes (1830 gives 30), while dividing by 1000.0 keeps
		// kilometres fractional (5200 gives 5.2).
		tv_transfer_message.setText(transfer.getDuration() / 60 + "分钟|" + transfer.getDistance() / 1000.0 + "公里|" + "步行" + len + "米");
		
		return view;
	}
}
