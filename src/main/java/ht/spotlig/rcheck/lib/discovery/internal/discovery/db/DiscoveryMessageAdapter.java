/*
 * Maps DiscoveryMessage objects to and from the discovery_message table, following the same
 * pattern as DiscoveredSpotAdapter but with three numeric columns. Binding order tracks the
 * placeholder order of each SQL string, and cursor reads copy the columns back by name. The
 * autoincrement id is filled in by onInsertId after an insert and used by updates and isValid to
 * locate the row.
 */
package ht.spotlig.rcheck.lib.discovery.internal.discovery.db;

import app.model.Model;

import query.ConditionGroup;
import query.ModelQuery;

import property.IProperty;
import property.Property;

import database.DatabaseWrapper;
import database.FlowCursor;
import database.Statement;

public final class DiscoveryMessageAdapter extends Model<DiscoveryMessage> {

    public static final Property<Integer> ID = new Property<>(DiscoveryMessage.class, "id");

    public static final Property<Long> MESSAGE_ID = new Property<>(DiscoveryMessage.class, "message_id");

    public static final Property<Long> SHOWN_LAST_TS = new Property<>(DiscoveryMessage.class, "shown_last_ts");

    public static final Property<Integer> SHOWN_COUNT = new Property<>(DiscoveryMessage.class, "shown_count");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID, MESSAGE_ID, SHOWN_LAST_TS, SHOWN_COUNT};

    @Override
    public final void bindToStatement(Statement statement, DiscoveryMessage model, int start) {
        // Offset by start and skipping id to fit the three placeholders of getInsertSql: with
        // start 0, message_id is 1, shown_last_ts 2 and shown_count 3.
        statement.bindNumber (1 + start, model.messageId);
        statement.bindNumber(2 + start, model.shownLastTs);
        statement.bindNumber( 3 + start, model.shownCount);
    }

    @Override
    public final void bindForUpdate(Statement statement, DiscoveryMessage model) {
        // Slot 1 rewrites id and slot 5 supplies the WHERE id=? value, both taken from model.id.
        statement.bindInt(1, model.id);
        statement.bindNumber(2, model.messageId);
        statement.bindNumber(3, model.shownLastTs);
        statement.bindNumber(4, model.shownCount);
        statement.bindInt(5, model.id);
    }


    @Override
    public final boolean isValid(DiscoveryMessage model, DatabaseWrapper wrapper) {
        // An unsaved model (id of 0 or below) returns false without a query.
        return model.id > 0
            && ModelQuery.select().from(DiscoveryMessage.class).where(getWhereCondition(model))
            .hasData(wrapper);
    }

    @Override
    public final ConditionGroup getWhereCondition(DiscoveryMessage model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final void bindValues(FlowCursor cursor, DiscoveryMessage model) {
        model.id = cursor.getInt("id");
        // All four columns are read by name with no column-index or null check, unlike the
        // spot_type handling in DiscoveredSpotAdapter.
        model.messageId = cursor.getLong("message_id");
        model.shownLastTs = cursor.getLong("shown_last_ts");
        model.shownCount = cursor.getInt("shown_count");
    }

    @Override
    public final DiscoveryMessage newModel() {
        return new DiscoveryMessage();
    }

    @Override
    public final void onInsertId(DiscoveryMessage model, Number number) {
        // The generated key is narrowed to int to fit the id field.
        model.id = number.intValue();
    }

    @Override
    public final Class<DiscoveryMessage> getModelClass() {
        return DiscoveryMessage.class;
    }

    @Override
    public final String getQuotedTableName() {
        return "`discovery_message`";
    }

    @Override
    public final String buildInsertSql() {
        return "INSERT INTO `discovery_message`(`id`,`message_id`,`shown_last_ts`,`shown_count`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreateTableSql() {
        // message_id, shown_last_ts and shown_count are plain INTEGER columns with no constraints;
        // only id is keyed.
        return "CREATE TABLE IF NOT EXISTS `discovery_message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `message_id` INTEGER, `shown_last_ts` INTEGER, `shown_count` INTEGER)";
    }

    @Override
    public final String getInsertSql() {
        return "INSERT INTO `discovery_message`(`message_id`,`shown_last_ts`,`shown_count`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateSql() {
        // The SET order followed by the WHERE id mirrors slots 1 to 5 of bindForUpdate.
        return "UPDATE `discovery_message` SET `id`=?,`message_id`=?,`shown_last_ts`=?,`shown_count`=? WHERE `id`=?";
    }

    public DiscoveryMessageAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        super(holder);
    }


}
