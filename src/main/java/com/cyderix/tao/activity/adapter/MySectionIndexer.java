package com.cyderix.tao.activity.adapter;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Section indexer built from per-section item counts, for example counts 3,2,4 give start
 * positions 0,3,5 and a total of 9.
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] sections;

	/**
	 * 保存每个分组所显示的item的最小序列号
	 **/
	private final int[] positions;

	/**
	 * 保存item的总数量
	 **/
	private final int totalCount;

	/**
	 * @param sections
	 *            快速启动条目中的字符集，可以是String数组
	 * @param counts
	 *            每个分组里ListView的item的数量
	 */
	public MySectionIndexer(String[] sections, int[] counts) {
		// The caller's sections array is kept and changed in place: nulls become "" and the other
		// entries are trimmed. Sections must have at least as many entries as counts.
		this.sections = sections;
		positions = new int[counts.length];

		int total = 0;
		for (int i = 0; i < counts.length; i++) {
			if (sections[i] == null)
				sections[i] = "";
			else
				sections[i] = sections[i].trim();

			positions[i] = total;
			total += counts[i];
		}

		totalCount = total;
	}

	/**
	 * 通过传递进来的快速启动条目的索引（参数section），找到该条目第一个item在整个ListView中的序列号。
	 * 作为ListView的setSelection方法的参数值
	 */
	@Override
	public int getPositionForSection(int section) {
		return section >= 0 && section < positions.length ? positions[section]
				: -1;
	}

	/**
	 * 先检查传递进来的参数position是否合法，合法则通过二分查法得到快速启动条目的索引并把它作为返回值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Positions outside 0 to totalCount-1 give -1. A section with a zero count shares its
		// start with the next section, so binarySearch may return either one.
		if (position < 0 || position >= totalCount)
			return -1;

		int index = Arrays.binarySearch(positions, position);

		/* Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the positions array, but it returns -(insertion position)-1,
		 * where the insertion position is the index at which the element would
		 * be inserted in the positions array. In this case the odd-looking
		 * transformation of index converts the return value from binarySearch
		 * to 1, as expected.
		 */
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

}
