/*
 * End-to-end JUnit tests of the lab. Each test gets a fresh LabDriver, which starts a lab as
 * LabAppletHost does, and afterwards the window holding its desktop is disposed. Tests act through
 * the driver's mouse and button helpers. They then check the lab's fields (labIFrame, lp, dtf,
 * desktop) by searching those component trees for a given type. Private fields of the independence
 * displays are read by reflection. collectLockedSet builds the starting point several tests share,
 * and column and happiness recount a data set to check what the chart draws.
 */
package causation.lab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stats.BarChart;
import stats.DataTableModel;
import stats.DistributionChooser;

/**
 * The lab's jobs, each through LabApplet as LabAppletHost starts it on the web/ code base.
 */
public class LabAppletTest {
    /**
     * A new lab per test, so no variable placement, lock or data set carries over from one test to
     * the next.
     */
    private LabDriver lab;

    @Before
    public void start() throws Exception {
        lab = new LabDriver();
    }

    @After
    public void close() throws Exception {
        lab.close();
    }

    private DataTable dataTable() {
        // Takes the first DataTable found anywhere under the data-table frame; get(0) throws if no
        // data set has been collected yet.
        return LabDriver.find(lab.lab.dtf, DataTable.class).get(0);
    }

    private List<IndepInternalFrame> indepFrames() {
        // Searches the whole desktop tree, so the count covers every independence frame open, not
        // just the newest.
        return LabDriver.find(lab.lab.desktop, IndepInternalFrame.class);
    }

    /** Education locked at College and Happiness on the bench, then 40 cases collected. */
    private void collectLockedSet() throws Exception {
        // A y of 40 is near the top of the bench, well clear of the bin; the x values keep the two
        // variables apart.
        lab.drop("Education", 20, 40);
        lab.drop("Happiness", 250, 40);
        // The lock dialog is answered with the value's label, and the data later holds that value
        // as an index.
        lab.lock("Education", "College");
        lab.collect("exp1", 40);
    }

    private static String[] facts(Object display) throws Exception {
        // getDeclaredField looks only at the display's own runtime class, so both display types
        // must declare a field named dsep themselves.
        Field f = display.getClass().getDeclaredField("dsep");
        f.setAccessible(true);
        // Each fact reads "X|Y|Z1,Z2": the separated pair, then the conditioning set, which is
        // empty after the last bar when unconditional.
        return ((DSeparationFacts) f.get(display)).getDSepFacts();
    }

    @Test
    public void startsWithTheWorkbenchAndTheBuiltInNet() throws Exception {
        assertTrue(lab.lab.labIFrame.isShowing());
        assertEquals("Workbench", lab.lab.labIFrame.getTitle());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) names[i] = lab.lab.lp.getVariables()[i].getName();
        assertArrayEquals(new String[] {"Education", "Income", "Happiness"}, names);
        Workbench bench = lab.lab.lp.getWorkbench();
        // Passing null must not detach the bench's variables; each still reports this bench as its
        // parent.
        LabDriver.onEdt(() -> bench.setVariables(null));
        for (WBVariable v : bench.getVariables()) assertSame(bench, v.getParent());
    }

    @Test
    public void aSecondLabHasItsOwnBinAndDestroyClosesItsWindow() throws Exception {
        // The second lab's bin margin is compared with the first's to show that starting another
        // lab does not shift the first lab's bin.
        int binTop = lab.lab.lp.getWorkbench().getBinMargin().top;
        LabDriver second = new LabDriver();
        assertEquals(binTop, second.lab.lp.getWorkbench().getBinMargin().top);
        LabDriver.onEdt(second.lab::destroy);
        // destroy alone, without the driver's close, must leave the second lab's window no longer
        // displayable.
        assertFalse(SwingUtilities.getWindowAncestor(second.lab.desktop).isDisplayable());
    }

    @Test
    public void randomizingTakesABenchVariableAndEndsInTheBin() throws Exception {
        Workbench bench = lab.lab.lp.getWorkbench();
        LabDriver.onEdt(() -> {
            // Turning tool 2 off and on again on the EDT leaves it usable for the randomizer
            // clicks below.
            lab.lab.lp.setToolEnabled(2, false);
            lab.lab.lp.setToolEnabled(2, true);
        });
        lab.drop("Education", 20, 40);
        // Income is still in the bin, so randomizing it changes nothing; only Education, which is
        // on the bench, ends up randomized.
        lab.useTool("RANDOMIZER", "Income");
        lab.useTool("RANDOMIZER", "Education");
        assertArrayEquals(new String[] {"Education"}, bench.getRandomizedVariableNames());
        List<Object> events = new ArrayList<>();
        // Registered only after randomizing, so the list records just the change caused by the
        // drop below.
        bench.addPropertyChangeListener("randomized:Education", e -> events.add(e.getNewValue()));
        // Height minus 20 lands in the bin, and sending the variable back there fires exactly one
        // change, to false.
        lab.drop("Education", 20, bench.getHeight() - 20);
        assertEquals(Arrays.asList(false), events);
    }

    @Test
    public void collectingADataSetAddsATabThatHoldsTheLockedValue() throws Exception {
        collectLockedSet();
        assertTrue(lab.lab.dtf.isShowing());
        DataTableModel data = dataTable().getCurrentDataTableModel();
        assertEquals("exp1", dataTable().getTitleAt(0));
        assertEquals(40, data.getRowCount());
        // The JTable shown in the tab must hold as many rows as the model behind it.
        assertEquals(40, LabDriver.find(dataTable(), JTable.class).get(0).getRowCount());
        int education = column(data, "Education");
        // Every row holds 1, the index the test expects for College, because the lock fixed
        // Education for the whole sample.
        for (int r = 0; r < 40; r++) assertEquals(Integer.valueOf(1), data.getValueAt(r, education));
    }

    @Test
    public void oracleListsTheTrueFactsOfTheSetup() throws Exception {
        collectLockedSet();
        lab.click(lab.lab.dtf, "Oracle");
        assertEquals(1, indepFrames().size());
        DataIndepDisplay shown = LabDriver.find(indepFrames().get(0), DataIndepDisplay.class).get(0);
        // With Education locked, the Oracle lists a single fact: Education and Happiness separated
        // given nothing.
        assertArrayEquals(new String[] {"Education|Happiness|"}, facts(shown));
    }

    @Test
    public void resetWorkbenchPutsTheSetupBack() throws Exception {
        collectLockedSet();
        // Happiness goes to the bin and Education is unlocked, so the reset has to restore both
        // placement and lock.
        lab.drop("Happiness", 250, lab.lab.lp.getWorkbench().getHeight() - 20);
        lab.lock("Education", "Unlocked");
        assertEquals(0, lab.lab.lp.getLockedVariableNames().length);
        lab.click(lab.lab.dtf, "Reset Workbench");
        assertEquals(new HashSet<>(Arrays.asList("Education", "Happiness")),
                new HashSet<>(Arrays.asList(lab.lab.lp.getOnWorkbenchVariableNames())));
        // The reset puts back the setup of the collected data set, including the College lock.
        assertEquals("College", lab.variable("Education").getActiveValue());
    }

    @Test
    public void hypothesesOfTheSameSetupAreNumberedInItsFrame() throws Exception {
        collectLockedSet();
        lab.click(lab.lab.dtf, "Oracle");
        // switch leaves the setup bar for the hypothesis tools, where the arrow and INDEPENDENCE
        // buttons act.
        lab.click(lab.lab.lp, "switch");
        lab.edge("Education", "Happiness");
        lab.click(lab.lab.lp, "INDEPENDENCE");
        lab.click(lab.lab.lp, "INDEPENDENCE");
        // Both hypotheses join the frame the Oracle opened for this data set instead of each
        // opening a new one.
        assertEquals(1, indepFrames().size());
        assertEquals(2, indepFrames().get(0).getNumberHypIndeps());
        List<HypIndepDisplay> shown = LabDriver.find(indepFrames().get(0), HypIndepDisplay.class);
        Field number = HypIndepDisplay.class.getDeclaredField("number");
        number.setAccessible(true);
        // The second display is numbered 2, matching the frame's count of hypotheses.
        assertEquals(2, number.get(shown.get(1)));
        assertArrayEquals(new String[] {"Education|Happiness|"}, facts(shown.get(1)));
    }

    /** Submits the drawn graph and returns the title of the verdict frame that opens. */
    private String submit() throws Exception {
        // Snapshot of the open frames, so the verdict is the frame that was not there before;
        // contains compares JInternalFrame by identity.
        List<JInternalFrame> before = Arrays.asList(lab.lab.desktop.getAllFrames());
        lab.click(lab.lab.lp, "submit");
        for (JInternalFrame f : lab.lab.desktop.getAllFrames()) {
            if (!before.contains(f)) return f.getTitle();
        }
        // Reached when submit opens no new frame, for example when it reuses one already open.
        throw new AssertionError("no verdict");
    }

    @Test
    public void submitJudgesTheGraph() throws Exception {
        lab.drop("Education", 20, 40);
        lab.drop("Income", 150, 90);
        lab.drop("Happiness", 250, 40);
        assertEquals(3, lab.lab.lp.getOnWorkbenchVariableNames().length);
        lab.click(lab.lab.lp, "switch");
        lab.edge("Income", "Education");
        // Only Income and Education are joined, and in the reverse direction, which the lab
        // rejects outright.
        assertEquals("Incorrect graph", submit());
        lab.edge("Education", "Happiness");
        lab.edge("Income", "Happiness");
        // Income->Education, Education->Happiness and Income->Happiness have the right adjacencies
        // but one arrow reversed, which earns the partial verdict.
        assertEquals("Sort of right...", submit());
        // Back to the bin and onto the bench again, Income loses its edges.
        lab.drop("Income", 150, lab.lab.lp.getWorkbench().getHeight() - 20);
        lab.drop("Income", 150, 90);
        lab.edge("Education", "Income");
        lab.edge("Income", "Happiness");
        // The Education->Happiness edge survived the move, so the accepted graph is
        // Education->Income, Income->Happiness and Education->Happiness.
        assertEquals("Congratulations!", submit());
        // Shapes with one centre, as a pending edge's as its drag starts, meet there.
        Rectangle r = lab.variable("Income").getBounds();
        // The int casts truncate the centre, so the expected point matches however calculateEdge
        // rounds an odd width.
        assertEquals(new Point((int) r.getCenterX(), (int) r.getCenterY()),
                WorkbenchEdge.calculateEdge(r, r).to);
    }

    private static int column(DataTableModel data, String name) {
        // This handles two-column tables only: any name other than the first variable's gets
        // column 1 without a check.
        return data.getVariable(0).getName().equals(name) ? 0 : 1;
    }

    /** The frequency of each state of Happiness, among the rows where Education is 0 if asked. */
    private static double[] happiness(DataTableModel data, boolean onlyEducation0) {
        // Two slots, so Happiness values are expected to be 0 or 1; any other index would throw
        // ArrayIndexOutOfBoundsException.
        double[] counts = new double[2];
        for (int r = 0; r < data.getRowCount(); r++) {
            // equals(0) compares with a boxed Integer, so this relies on the cells holding Integer
            // values.
            if (!onlyEducation0 || data.getValueAt(r, column(data, "Education")).equals(0)) {
                counts[(Integer) data.getValueAt(r, column(data, "Happiness"))]++;
            }
        }
        return counts;
    }

    @Test
    public void chartDrawsTheFrequenciesOfTheDataSet() throws Exception {
        lab.drop("Education", 20, 40);
        lab.drop("Happiness", 250, 40);
        lab.collect("exp1", 60);
        DataTableModel data = dataTable().getCurrentDataTableModel();
        lab.click(lab.lab.dtf, "Chart");
        DistributionChooser chooser = LabDriver.find(lab.lab.desktop, DistributionChooser.class).get(0);
        List<JCheckBox> boxes = LabDriver.find(chooser, JCheckBox.class);
        // The first group of check boxes follows the column order, so this picks Happiness as the
        // variable to chart.
        LabDriver.onEdt(() -> boxes.get(column(data, "Happiness")).doClick());
        lab.click(chooser.getParent(), "Draw");
        BarChart chart = LabDriver.find(lab.lab.desktop, BarChart.class).get(0);
        // Frequencies are whole counts, so the chart must match them exactly, with a delta of 0.
        assertArrayEquals(happiness(data, false), new double[] {chart.getStateValue(0),
                chart.getStateValue(1)}, 0.0);
        // The second group starts at index 2; the test expects ticking Education there to chart
        // Happiness only over rows where Education is 0.
        LabDriver.onEdt(() -> boxes.get(2 + column(data, "Education")).doClick());
        lab.click(chooser.getParent(), "Draw");
        chart = LabDriver.find(lab.lab.desktop, BarChart.class).get(0);
        double[] counts = happiness(data, true);
        assertArrayEquals(counts, new double[] {chart.getStateValue(0),
                chart.getStateValue(1)}, 0.0);
        // The Estimate radio charts the estimated probabilities instead.
        LabDriver.onEdt(() -> LabDriver.find(chooser, JRadioButton.class).get(1).doClick());
        lab.click(chooser.getParent(), "Draw");
        chart = LabDriver.find(lab.lab.desktop, BarChart.class).get(0);
        // n counts only the Education-0 rows; for example, counts of 12 and 18 give estimates of
        // 0.4 and 0.6.
        double n = counts[0] + counts[1];
        assertArrayEquals(new double[] {counts[0] / n, counts[1] / n}, new double[] {
                chart.getStateValue(0), chart.getStateValue(1)}, 1e-9);
    }

    @Test
    public void sampleSizeThatIsNotANumberIsZero() {
        ExperimentInfoPanel info = new ExperimentInfoPanel("exp1");
        // The second text field holds the sample size; the first holds the name, matching the
        // order LabDriver.collect fills them in.
        LabDriver.find(info, JTextField.class).get(1).setText("abc");
        assertEquals(0, info.getSampleSize());
    }
}
