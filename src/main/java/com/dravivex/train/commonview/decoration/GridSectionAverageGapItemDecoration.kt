package com.dravivex.train.commonview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a sectioned grid evenly (all sizes in dp): [gapHorizontal] between columns,
 * [gapVertical] between rows, [sectionEdgeHPadding] at the left and right edge and
 * [sectionEdgeVPadding] above a section's first row. Full-width rows (section headers) get none.
 */
class GridSectionAverageGapItemDecoration(
    private val gapHorizontal: Float,
    private val gapVertical: Float,
    private val sectionEdgeHPadding: Float,
    private val sectionEdgeVPadding: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val spanCount = manager.spanCount
        if (params.spanSize == spanCount) return
        val density = parent.resources.displayMetrics.density
        val gap = gapHorizontal * density
        val edge = sectionEdgeHPadding * density
        // Every column gives up the same width: its share of both edges and all gaps.
        val share = (2 * edge + (spanCount - 1) * gap) / spanCount
        val left = edge + params.spanIndex * (gap - share)
        outRect.left = left.toInt()
        outRect.right = (share - left).toInt()
        val position = parent.getChildAdapterPosition(view)
        val firstOfRow = position - params.spanIndex
        val firstRowOfSection = firstOfRow <= 0 ||
            manager.spanSizeLookup.getSpanSize(firstOfRow - 1) == spanCount
        outRect.top = ((if (firstRowOfSection) sectionEdgeVPadding else gapVertical) * density).toInt()
    }
}
