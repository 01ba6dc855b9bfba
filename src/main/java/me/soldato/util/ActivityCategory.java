/*
 * Keeps category ids and their labels in two parallel arrays, so index i of labels names ids[i].
 */
package me.soldato.util;

public class ActivityCategory {
    public static final String[] labels =
            new String[] {"全部分类", "艺术", "讲座", "招聘", "游学", "比赛", "其他", "招新", "户外", "公益"};
    public static final Integer[] ids = new Integer[] {0, 1, 2, 4, 5, 7, 8, 9, 10, 11};

    public static String getLabel(Integer id) throws IndexOutOfBoundsException {
        for (int index = 0; index < ids.length; index++) {
            if (id.equals(ids[index])) {
                return labels[index];
            }
        }
        // Reached when no id matches, such as 3 or 6, which the ids skip.
        throw new IndexOutOfBoundsException();
    }

    public static Integer getId(Integer categoryIndex) {
        return ids[categoryIndex];
    }
}
