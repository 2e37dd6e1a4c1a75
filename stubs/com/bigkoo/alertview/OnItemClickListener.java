// Stand-in for bigkoo AlertView's OnItemClickListener (the alert's item pick; -1 is cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
