package com.dravivex.train.mpublic.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.CompanyMultiItem

class CompanyAdapter : BaseQuickAdapter<CompanyBean, BaseViewHolder>(R.layout.pub_item_bind_company) {

    //记录每个位置的勾选状态
    private val checkedMap: MutableMap<Int, Boolean> = LinkedHashMap()
    /**
     * Decides which layout group convert fills. Call setMode before rows are bound. A value equal
     * to neither JOIN_TYPE nor CHANGE_TYPE leaves rows unfilled.
     */
    private var mode = 1

    override fun convert(holder: BaseViewHolder, item: CompanyBean) {
        if (mode == CompanyMultiItem.JOIN_TYPE) {
            item.isEnable = true
            holder.setText(R.id.pubTvCompanyNameJoin, item.company_name)
                .setText(R.id.pubTvCompanyNameAdr, item.company_no)
                .setVisible(R.id.pubGroupJoin, mode == CompanyMultiItem.JOIN_TYPE)
            val checkBox = holder.getView<CheckBox>(R.id.pubCbComp)
            // The listener is attached before isChecked is restored below, so the restore call
            // also writes that value back into checkedMap for this position. State is keyed by
            // adapter position, not by company, so the stored checks are cleared whenever the
            // list is replaced.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                checkedMap[holder.position] = isChecked
                item.isEnable = isChecked
            }
            // Reusing the stored value stops a recycled CheckBox from carrying another row's
            // state. A position seen for the first time defaults to checked.
            if (checkedMap[holder.position] != null) {
                item.isEnable = checkedMap[holder.position]!!
                checkBox.isChecked = checkedMap[holder.position]!!
            } else {
                //默认勾选
                item.isEnable = true
                checkBox.isChecked = true
            }
        } else if (mode == CompanyMultiItem.CHANGE_TYPE) {
            holder.setText(R.id.pubTvCompanyName, item.company_name)
                .setVisible(R.id.pubGroupBind, mode == CompanyMultiItem.CHANGE_TYPE)
                .setVisible(R.id.pubIvCheck, item.is_current)
        }
    }

    override fun setList(list: Collection<CompanyBean>?) {
        checkedMap.clear()
        super.setList(list)
    }

    override fun setNewInstance(list: MutableList<CompanyBean>?) {
        checkedMap.clear()
        super.setNewInstance(list)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }
}
