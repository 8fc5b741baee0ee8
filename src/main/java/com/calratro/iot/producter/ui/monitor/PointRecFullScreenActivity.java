/*
 * Shows a measure point's recorded values as a zoomable, scrollable line chart filling the whole
 * screen. initData takes the point from the intent, labels the screen and calls loadGraph.
 * loadGraph asks the server for one curve (leakage or temperature points) or two curves (all other
 * types). GraphDataCallback parses the reply into one or two lists of records and hands them to
 * drawChart, which builds the lines, axes and viewport. The point and monitor type are kept in
 * fields and survive recreation through the saved-instance bundle.
 */
package com.calratro.iot.producter.ui.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.common.ChartColors;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.MeasurePointRec;
import com.calratro.iot.producter.vo.MeasurePointVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.PointRecType;
import com.calratro.iot.producter.vo.enums.RealTimeMonitorType;
import com.calratro.iot.producter.vo.params.GraphParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 实时数据全屏展示
 */
public class PointRecFullScreenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The point being charted; its id and type code drive the request, and its type code, name and
     * unit drive labels and axis names.
     */
    private MeasurePointVO pointVO;
    /**
     * Chart style flags copied onto every Line in drawChart; nothing in this class changes them
     * after construction.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOnlySelected = false;
    private boolean hasAxes = true;
    private boolean showAxisName = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean cubic = true;
    private boolean showPointColors = false;
    private LineChartView chartView;
    /**
     * Created lazily by loadGraph and reused; onDestroy cancels its pending requests.
     */
    private ResDataFetcher requestHelper;
    /**
     * Restored under "extra_type" in onRestoreInstanceState; it is not otherwise read in this
     * class.
     */
    private RealTimeMonitorType monitorType = RealTimeMonitorType.ELECTRICALFIRE;
    private TextView nowPointText;
    private ImageButton fullScreenButton;

    @Override
    protected boolean showBackButton() {
        return false;
    }

    /**
     * Uses the same keys onSaveInstanceState writes; each field is replaced only when its key is
     * present.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_type")) {
            monitorType = RealTimeMonitorType.getType(savedInstanceState.getInt("extra_type"));
        }
        if (savedInstanceState.containsKey("extra_data")) {
            pointVO = (MeasurePointVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    /**
     * Null fields are left out, so a restore keeps the field defaults for them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (monitorType != null) {
            outState.putInt("extra_type", monitorType.getType());
        }
        if (pointVO != null) {
            outState.putSerializable("extra_data", pointVO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flag are set before super.onCreate, because window
        // features must be requested before any content is attached to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realtimemonitor_chart_fullscreen;
    }

    @Override
    protected void initView() {
        super.initView();
        enableImmersiveMode();
        fullScreenButton = (ImageButton) findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setImageResource(R.drawable.ic_arrow_cancel_black);
        chartView = (LineChartView) findViewById(R.id.power_state_chart);
        // Hidden until drawChart has set data and viewport, so an unscaled empty chart never
        // flashes on screen.
        chartView.setVisibility(View.INVISIBLE);
        chartView.setZoomEnabled(true);
        chartView.setScrollEnabled(true);
        nowPointText = (TextView) findViewById(R.id.tv_point_now);
        TextView nowText = (TextView) findViewById(R.id.tv_line_color_today);
        TextView yesterdayText = (TextView) findViewById(R.id.tv_line_color_yesterday);
        // Legend colours use the same palette indexes, 0 and 1, that drawChart gives to line index
        // 0 and 1.
        nowText.setTextColor(ChartColors.colors[0]);
        yesterdayText.setTextColor(ChartColors.colors[1]);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            monitorType = RealTimeMonitorType.getType(intent.getIntExtra("extra_data", 0));
        }
        // Without the point there is nothing to chart, so the activity closes at once.
        if (intent.hasExtra("extra_data")) {
            pointVO = (MeasurePointVO) intent.getSerializableExtra("extra_data");
            PointRecType pType = null;
            // Integer.valueOf throws NumberFormatException on a non-numeric type code; a blank
            // code leaves pType null and is treated like a two-curve type.
            if (StringUtils.isNotBlank(pointVO.getPointTypeCode())) {
                pType = PointRecType.getPointRecType(Integer.valueOf(pointVO.getPointTypeCode()));
            }
            // Leakage and temperature points get a single curve, so the two-line legend is hidden
            // for them.
            if (pType != null
                    && (pType == PointRecType.LEAKAGE || pType == PointRecType.TEMPERATURE)) {
                findViewById(R.id.tv_line_color_today).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_line_color_yesterday).setVisibility(View.INVISIBLE);
            }
            // Falls back to the device name when the point has no name of its own.
            nowPointText.setText(StringUtils.isBlank(pointVO.getName()) ? pointVO
                    .getDeviceName() : pointVO.getName());
            loadGraph();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The fullscreen button exits with the zoom animation pair also used in onDestroy.
        switch (view.getId()) {
            case R.id.ivFullScreen:
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
    }

    /**
     * Turns each inner list into one chart line, x being the record's position in its list and y
     * its parsed value, then sets axes and a viewport fitted to the tracked min and max. A null or
     * empty argument draws two flat placeholder lines instead. Must run on the UI thread, as it
     * touches chartView.
     */
    private void drawChart(List<List<MeasurePointRec>> vos) {

        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        // Minima and maxima start at 0, so the ranges always include 0; minX in particular never
        // drops below 0 because indexes start at 0.
        Float maxY = 0F, minY = 0F, maxX = 0F, minX = 0F;
        List<Line> lines = new ArrayList<Line>();
        List<AxisValue> axisValues_X = new ArrayList<AxisValue>();

        if (vos != null && vos.size() > 0) {

            //先要知道哪一条线的点最多，找出来
            int count = 0;
            int maxIndex = 0;
            // Finds the longest list; because the scan runs from the end with a strict comparison,
            // a tie goes to the higher index. Example: sizes [24, 24] gives maxIndex 1.
            for (int j = vos.size() - 1; j >= 0; j--) {
                List<MeasurePointRec> vos2 = vos.get(j);
                if (vos2.size() > count) {
                    count = vos2.size();
                    maxIndex = j;
                }
            }

            // Lines are added in reverse list order, so list 0 is drawn last, on top.
            for (int j = vos.size() - 1; j >= 0; j--) {
                List<PointValue> values = new ArrayList<PointValue>();
                List<MeasurePointRec> vos2 = vos.get(j);
                for (int i = 0; i < vos2.size(); i++) {
                    MeasurePointRec vo = vos2.get(i);
                    Float ym;
                    // An unparseable or null value is plotted as 0 rather than dropping the point,
                    // keeping x positions aligned across lines.
                    try {
                        ym = Float.valueOf(vo.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ym = 0F;
                    }
                    String key = vo.getTime();
                    // A ready-made time string labels every point of every line, so indexes shared
                    // by two lines get two labels.
                    if (StringUtils.isNotBlank(key)) {
                        axisValues_X.add(new AxisValue(i).setLabel(key));
                    } else {
                        long time = vo.getTimeLong() == null ? 0 : vo.getTimeLong();
                        // With only one line, epoch-millisecond times are labelled with day and
                        // hour; with several lines only the longest line labels the x axis, in
                        // hour and minute, so labels are not duplicated. A null time becomes the
                        // epoch.
                        if (vos.size() == 1) {
                            String timeStr = DateUtil.cnDayHourFormat.format(new Date(time));
                            axisValues_X.add(new AxisValue(i).setLabel(timeStr));
                        } else if (maxIndex == j) {
                            String timeStr = DateUtil.cnHourMinuteFormat.format(new Date(time));
                            axisValues_X.add(new AxisValue(i).setLabel(timeStr));
                        }
                    }
                    // x is the index inside the list, not the timestamp, so two lists line up
                    // point by point regardless of their real times.
                    values.add(new PointValue(i, ym));
                    if (i > maxX) {
                        maxX = (float) i;
                    }
                    if (i < minX) {
                        minX = (float) i;
                    }
                    if (ym > maxY) {
                        maxY = ym;
                    }
                    if (ym < minY) {
                        minY = ym;
                    }
                }
                // Line j takes palette colour j, so the palette must hold at least as many colours
                // as there are lists.
                Line line = new Line(values);
                line.setColor(ChartColors.colors[j]);
                line.setShape(pointShape);
                line.setCubic(cubic);
                line.setFilled(filled);
                line.setHasLabels(hasLabels);
                line.setHasLabelsOnlyForSelected(hasLabelsOnlySelected);
                line.setHasLines(hasLines);
                line.setHasPoints(hasPoints);
                line.setStrokeWidth(1);
                if (showPointColors) {
                    line.setPointColor(ChartUtils.COLORS[(j + 1) % ChartUtils.COLORS.length]);
                }
                lines.add(line);
            }
        } else {
            // Placeholder when there is no data: flat lines at 0.1 and 2000 over ten points. min
            // and max stay 0 and no x labels are added, so the viewport later becomes 0–10 on both
            // axes.
            List<PointValue> values = new ArrayList<PointValue>();
            for (int i = 0; i < 10; ++i) {
                values.add(new PointValue(i, Float.valueOf(0.1f)));
            }
            Line line = new Line(values);
            line.setColor(ChartColors.colors[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlySelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            line.setStrokeWidth(1);
            if (showPointColors) {
                line.setPointColor(ChartUtils.COLORS[2 % ChartUtils.COLORS.length]);
            }
            lines.add(line);

            values = new ArrayList<PointValue>();
            for (int i = 0; i < 10; ++i) {
                values.add(new PointValue(i, Float.valueOf(2000f)));
            }
            line = new Line(values);
            line.setColor(ChartColors.colors[1]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelsOnlySelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            line.setStrokeWidth(1);
            if (showPointColors) {
                line.setPointColor(ChartUtils.COLORS[3 % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        }

        LineChartData data = new LineChartData(lines);

        // Axis names depend on the point type: leakage and temperature read as day.hour, others as
        // hour.minute; the y name uses the point's unit when set, otherwise a fixed unit per type,
        // and falls back to load in kW.
        if (hasAxes) {
            Axis axisX = new Axis(axisValues_X);
            // Caps label width at four characters when the axis reserves space for labels.
            axisX.setMaxLabelChars(4);
            Axis axisY = new Axis().setHasLines(true);
            if (showAxisName) {
                axisX.setName("时间");
                if (pointVO != null) {
                    PointRecType pType = null;
                    if (StringUtils.isNotBlank(pointVO.getPointTypeCode())) {
                        pType = PointRecType.getPointRecType(Integer.valueOf(pointVO.getPointTypeCode()));
                    }
                    if (pType != null) {
                        if (pType == PointRecType.LEAKAGE || pType == PointRecType.TEMPERATURE) {
                            axisX.setName("时间(日.小时)");
                        } else {
                            axisX.setName("时间(小时.分钟)");
                        }
                        String pointUnit = pointVO.getUnit();
                        if (StringUtils.isNotBlank(pointUnit)) {
                            if (pType == PointRecType.CURRENT) {
                                axisY.setName(String.format(Locale.CHINA, "电流(%s)", pointUnit));
                            } else if (pType == PointRecType.VOLTAGE) {
                                axisY.setName(String.format(Locale.CHINA, "电压(%s)", pointUnit));
                            } else if (pType == PointRecType.LEAKAGE) {
                                axisY.setName(String.format(Locale.CHINA, "漏电(%s)", pointUnit));
                            } else if (pType == PointRecType.TEMPERATURE) {
                                axisY.setName(String.format(Locale.CHINA, "温度(%s)", pointUnit));
                            } else if (pType == PointRecType.RATE) {
                                axisY.setName(String.format(Locale.CHINA, "频率(%s)", pointUnit));
                            } else {
                                axisY.setName(String.format(Locale.CHINA, "负荷(%s)", pointUnit));
                            }
                        } else {
                            if (pType == PointRecType.CURRENT) {
                                axisY.setName("电流(A)");
                            } else if (pType == PointRecType.VOLTAGE) {
                                axisY.setName("电压(V)");
                            } else if (pType == PointRecType.LEAKAGE) {
                                axisY.setName("漏电(A)");
                            } else if (pType == PointRecType.TEMPERATURE) {
                                axisY.setName("温度(℃)");
                            } else if (pType == PointRecType.RATE) {
                                axisY.setName("频率(Hz)");
                            } else {
                                axisY.setName("负荷(kW)");
                            }
                        }
                    } else {
                        axisY.setName("负荷(kW)");
                    }
                } else {
                    axisY.setName("负荷(kW)");
                }
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        // Up to 20 x labels the whole range is shown; with more, the second branch applies, which
        // also switches automatic viewport calculation off before computing the range.
        if (axisValues_X.size() <= 20) {
            Viewport v = new Viewport(chartView.getMaximumViewport());
            float bottom, top;
            // Pads the y range by a tenth away from zero. Example: minY -20, maxY 50 gives bottom
            // -22 and top 55.
            if (minY < 0f) {
                bottom = minY + minY / 10;
            } else {
                bottom = minY - minY / 10;
            }
            top = maxY + maxY / 10;
            // All values zero would give an empty range, so a fixed 0–10 band is used instead.
            if (bottom == top && top == 0f) {
                chartView.setViewportCalculationEnabled(false);
                v.bottom = 0F;
                v.top = 10F;
            } else {
                chartView.setViewportCalculationEnabled(false);
                // A zero edge is replaced by a fifteenth of the other edge so the line is not
                // drawn on the border. Example: minY 0, maxY 50 gives top 55, bottom 55 / -15 ≈
                // -3.67.
                v.bottom = bottom == 0f ? top / -15f : bottom;
                v.top = top == 0f ? bottom / 15f : top;
            }
            float left, right;
            if (minX < 0f) {
                left = minX + minX / 10;
            } else {
                left = minX - minX / 10;
            }
            // No right padding on x; a single point (maxX 0) hits the next check and gets 0–10.
            right = maxX;
            if (left == right && right == 0f) {
                v.left = 0F;
                v.right = 10F;
            } else {
                v.left = left;
                v.right = right;
            }
            chartView.setMaximumViewport(v);
            chartView.setCurrentViewport(v);
        } else {
            // Denser data gets a larger y pad: a quarter below a negative minimum and an eighth
            // above the maximum. Example: minY -8, maxY 16 gives bottom -10 and top 18.
            chartView.setViewportCalculationEnabled(false);
            Viewport v = new Viewport(chartView.getMaximumViewport());
            float bottom, top;
            if (minY < 0f) {
                bottom = minY + minY / 4;
            } else {
                bottom = minY - minY / 10;
            }
            top = maxY + maxY / 8;
            // v2 receives the same y range and the full x range from left to maxX; it is what
            // becomes both the maximum and the current viewport.
            Viewport v2 = new Viewport(chartView.getMaximumViewport());
            float left, right;
            if (minX < 0f) {
                left = minX + minX / 5;
            } else {
                left = minX - minX / 10;
            }
            right = maxX;

            v.left = right-10F;
            v.right = right+10F;
            if (bottom == top && top == 0f) {
                v.bottom = 0F;
                v.top = 10F;
                v2.bottom = 0F;
                v2.top = 10F;
            } else {
                v.bottom = bottom == 0f ? top / -15f : bottom;
                v.top = top == 0f ? bottom / 15f : top;
                v2.bottom = bottom == 0f ? top / -15f : bottom;
                v2.top = top == 0f ? bottom / 15f : top;
            }
            if (left == right && right == 0f) {
                v2.left = 0F;
                v2.right = 10F;
            } else {
                v2.left = left;
                v2.right = right;
            }

            // Setting the maximum first keeps the current viewport inside the allowed bounds.
            chartView.setMaximumViewport(v2);
            chartView.setCurrentViewport(v2);
        }

        // Reveals the chart hidden in initView now that data and viewport are in place.
        chartView.setVisibility(View.VISIBLE);
        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    private void loadGraph() {
        // One fetcher per activity; repeated calls reuse it and its callback.
        if (requestHelper == null) {
            requestHelper = new ResDataFetcher(this, new GraphDataCallback());
        }
        // pointVO.getId() must be non-null here, or toString throws.
        GraphParams params = new GraphParams(pointVO.getId().toString(), pointVO.getPointTypeCode());
        UserManager mgr = BFactoryHelper.getBFactory().getBean(UserManager.class);
        // 加载数据请求
        PointRecType pType = null;
        if (StringUtils.isNotBlank(pointVO.getPointTypeCode())) {
            pType = PointRecType.getPointRecType(Integer.valueOf(pointVO.getPointTypeCode()));
        }
        updateProgressDialog("加载中···");
        // The endpoint choice matches the parsing in GraphDataCallback: single_graph is read as a
        // flat list, double_graph as a list of lists.
        if (pType != null
                && (pType == PointRecType.LEAKAGE || pType == PointRecType.TEMPERATURE)) {
            // 漏电、温度只查一条曲线
            requestHelper.load("http://iot.example/mw/measure_points/single_graph", params.toString());
        } else {
            // 其余类型查两条曲线
            requestHelper.load("http://iot.example/mw/measure_points/double_graph", params.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Applies the same zoom transition as the close button to other exits such as the back
        // key.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        super.onDestroy();
        // Cancels outstanding requests so no callback redraws views of a destroyed activity.
        if (requestHelper != null) {
            requestHelper.cancelAll();
        }
    }

    /**
     * Receives the graph response and chooses the parse shape with the same type test used by
     * loadGraph.
     */
    class GraphDataCallback implements ResDataCallback {

        @Override
        public void onStart() {
            dismissProgress();
        }

        @Override
        public void onResult(ResData resData) {
            // Only code 201 is treated as success; any other code clears the chart to the
            // placeholder and shows the server's message.
            if (resData.getCode() == 201) {

                PointRecType pType = null;
                if (StringUtils.isNotBlank(pointVO.getPointTypeCode())) {
                    pType = PointRecType.getPointRecType(Integer.valueOf(pointVO.getPointTypeCode()));
                }

                // The type is read again from pointVO rather than stored, so it always matches the
                // request loadGraph made.
                if (pType != null
                        && (pType == PointRecType.LEAKAGE || pType == PointRecType.TEMPERATURE)) {

                    List<MeasurePointRec> vos = null;
                    // A single-curve reply is a flat record list; it is wrapped in an outer list
                    // so drawChart handles both shapes alike.
                    vos = fromJsonArray(resData.getData(), MeasurePointRec.class);
                    if (vos == null || vos.size() == 0) {
                        drawChart(null);
                        showToast("暂时没有查询到记录，请稍后重试");
                        return;
                    } else {
                        List<List<MeasurePointRec>> list = new ArrayList<>();
                        list.add(vos);
                        drawChart(list);
                    }
                } else {

                    // A parse failure leaves vos null, which the next check treats as no data.
                    List<List<MeasurePointRec>> vos = null;
                    try {
                        vos = JSON
                                .parseObject(resData.getData(), new TypeReference<List<List<MeasurePointRec>>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any exception in this check, such as get(1) on a one-element list or size()
                    // on a null first list, also counts as no data. Data is drawn when either of
                    // the first two lists has records.
                    try {
                        if (vos == null
                                || vos.size() == 0
                                || (vos.get(0) == null && vos.get(1) == null)
                                || (vos.get(0).size() == 0 && vos.get(1).size() == 0)) {
                            drawChart(null);
                            showToast("暂时没有查询到记录，请稍后重试");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        drawChart(null);
                        showToast("暂时没有查询到记录，请稍后重试");
                        return;
                    }
                    drawChart(vos);
                }

                // Animates from the previous values to the data just set; on the early returns
                // above it is skipped.
                chartView.startDataAnimation();
            } else {
                drawChart(null);
                showToast(resData.getMessage());
            }
        }
    }
}
