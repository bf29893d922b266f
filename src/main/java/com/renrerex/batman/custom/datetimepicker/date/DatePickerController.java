package com.renrerex.batman.custom.datetimepicker.date;

/**
 * Controller class to communicate among the various components of the date picker dialog.
 */
interface DatePickerController {

    // 跳转至某一天
    void onDayOfMonthSelected(int year, int month, int day);

    // 选择某一年
    void onYearSelected(int year);

    // 注册日期改变监听
    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    // 获取选择下来的日期
    SimpleMonthAdapter.CalendarDay getSelectedDay();

    // 获取一周的第一天
    int getFirstDayOfWeek();

    // 获取最小年份
    int getMinYear();

    // 获取最大年份
    int getMaxYear();

    // 尝试震动
    void tryVibrate();
}
