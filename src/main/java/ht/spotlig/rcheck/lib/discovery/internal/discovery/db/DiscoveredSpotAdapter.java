/*
 * Maps DiscoveredSpot objects to and from the discovered_spot SQLite table for the DBFlow model
 * layer. Writes bind fields into prepared statements in the column order of the matching SQL
 * string, and reads copy cursor columns back into a model. id is the autoincrement key: plain
 * inserts leave it out and onInsertId stores the generated value. Updates and isValid find the row
 * by id. spotType is stored as its enum name in a text column.
 */
package ht.spotlig.rcheck.lib.discovery.internal.discovery.db;

import app.model.Model;
import ht.spotlig.rcheck.api.model.Spot;

import query.ConditionGroup;
import query.ModelQuery;

import property.IProperty;
import property.Property;
import property.TypeConvertedProperty;

import database.DatabaseWrapper;
import database.FlowCursor;
import database.Statement;

public final class DiscoveredSpotAdapter extends Model<DiscoveredSpot> {

    public static final Property<Integer> ID = new Property<>(DiscoveredSpot.class, "id");

    public static final Property<String> SPOT_ID = new Property<>(DiscoveredSpot.class, "spot_id");

    public static final TypeConvertedProperty<String, Spot.SpotType> SPOT_TYPE =
        new TypeConvertedProperty<>(DiscoveredSpot.class, "spot_type");

    public static final Property<Long> SHOWN_LAST_TS = new Property<>(DiscoveredSpot.class, "shown_last_ts");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID, SPOT_ID, SPOT_TYPE, SHOWN_LAST_TS};

    @Override
    public final void bindToStatement(Statement statement, DiscoveredSpot model, int start) {
        // Positions are offset by start and skip id so they match the three placeholders of
        // getInsertSql: with start 0, spot_id binds to 1, spot_type to 2 and shown_last_ts to 3.
        statement.bindString(1 + start, model.spotId);
        // A null spotType is bound as null instead of calling name() on it.
        statement.bindString (2+start, (model.spotType != null ? model.spotType.name() : null));
        statement.bindNumber(3 + start, model.shownLastTs);
    }

    @Override
    public final void bindForUpdate(Statement statement, DiscoveredSpot model) {
        // id is bound twice: slot 1 sets the id column and slot 5 fills the WHERE id=? of
        // getUpdateSql.
        statement.bindInt(1, model.id);
        statement.bindString(2, model.spotId);
        statement.bindString (3, (model.spotType != null ? model.spotType.name() : null));
        statement.bindNumber(4, model.shownLastTs);
        statement.bindInt(5, model.id);
    }

    @Override
    public final boolean isValid(DiscoveredSpot model, DatabaseWrapper wrapper) {
        // Returns false for an unsaved model (id of 0 or below) without querying; otherwise it
        // returns true only when a row with that id exists.
        return model.id > 0
            && ModelQuery.select().from(DiscoveredSpot.class).where(getWhereCondition(model))
            .hasData(wrapper);
    }

    @Override
    public final ConditionGroup getWhereCondition(DiscoveredSpot model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final void bindValues(FlowCursor cursor, DiscoveredSpot model) {
        model.id = cursor.getInt("id");
        model.spotId = cursor.getString("spot_id");
        int indexSpotType = cursor.getColumnIndex("spot_type");
        // getColumnIndex returns -1 when the cursor lacks the column. That case, a SQL NULL, and
        // text that matches no SpotType constant all leave spotType null instead of throwing.
        if (indexSpotType != -1 && !cursor.isNull(indexSpotType)) {
            try {
                model.spotType = Spot.SpotType.valueOf(cursor.getString(indexSpotType));
            } catch (IllegalArgumentException e) {
                model.spotType = null;
            }
        } else {
            model.spotType = null;
        }

        // Unlike spot_type, the id, spot_id and shown_last_ts columns are read by name with no
        // index or null check.
        model.shownLastTs = cursor.getLong("shown_last_ts");
    }

    @Override
    public final DiscoveredSpot newModel() {
        return new DiscoveredSpot();
    }

    @Override
    public final void onInsertId(DiscoveredSpot model, Number number) {
        // Stores the key generated by the insert, narrowed to int for the id field.
        model.id = number.intValue();
    }

    @Override
    public final Class<DiscoveredSpot> getModelClass() {
        return DiscoveredSpot.class;
    }

    @Override
    public final String getQuotedTableName() {
        return "`discovered_spot`";
    }

    @Override
    public final String buildInsertSql() {
        // Lists id as the first of four placeholders, whereas getInsertSql leaves id to
        // AUTOINCREMENT.
        return "INSERT INTO `discovered_spot`(`id`,`spot_id`,`spot_type`,`shown_last_ts`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreateTableSql() {
        // spot_type is TEXT because the enum is stored by name; the only constraint declared is
        // the key on id.
        return "CREATE TABLE IF NOT EXISTS `discovered_spot`("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`spot_id` TEXT, `spot_type` TEXT, `shown_last_ts` INTEGER)";
    }

    @Override
    public final String getInsertSql() {
        return "INSERT INTO `discovered_spot`(`spot_id`,`spot_type`,`shown_last_ts`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateSql() {
        // The placeholder order must match bindForUpdate: four SET values, then the WHERE id.
        return "UPDATE `discovered_spot` SET `id`=?,`spot_id`=?,`spot_type`=?,`shown_last_ts`=? WHERE `id`=?";
    }

    public DiscoveredSpotAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        super(holder);
    }

}
