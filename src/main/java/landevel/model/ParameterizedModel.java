package landevel.model;

/**
 * A model whose parameters are given by its graph; BayesNetPM is one.
 */
public interface ParameterizedModel {
}
