package property;

/**
 * A column of a model table.
 */
public interface IProperty {

    /** The quoted column name. */
    String getQuery();
}
