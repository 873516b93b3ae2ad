/*
 * Declares the workbench model's contract: a Bayes net and its graph, the mode and tool settings,
 * and the listeners that WorkbenchModel notifies when these change.
 */
package causation.lab;

import java.beans.PropertyChangeListener;

import landevel.graph.LandevelGraph;
import landevel.model.BayesNetIM;

public interface WorkbenchModelInterface {
  BayesNetIM getBayesNet();

  void setBayesNet(BayesNetIM bn);

  LandevelGraph getLandevelGraph();

  void setLandevelGraph(LandevelGraph tg);

  int getMode();

  /**
   * WorkbenchModel ignores any value other than SETUP_GATHER_MODE or HYPOTHESIZE_PREDICT_MODE and
   * fires no event for it.
   */
  void setMode(int newMode);

  int getTool();

  void setTool(int newTool);

  void addPropertyChangeListener(PropertyChangeListener l);

  void removePropertyChangeListener(PropertyChangeListener l);

}
