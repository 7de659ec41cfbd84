// Stand-in for the cloud document database SDK: an immutable query over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Every builder method returns a new Query. get() runs filters, then ordering (documents lacking
 * an ordered field are left out; ties are broken by document path in the direction of the last
 * order), then the start cursor, then the limit. Numbers compare numerically, Strings
 * lexicographically, Timestamps by seconds.
 */
public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum FilterKind { EQUAL, DOCUMENT_ID_IN, ARRAY_CONTAINS, ARRAY_CONTAINS_ANY }

    private static final class Filter {
        final FilterKind kind;
        final String field;
        final Object value;

        Filter(FilterKind kind, String field, Object value) {
            this.kind = kind;
            this.field = field;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;            // null orders by the document id
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    private final FirebaseFirestore db;
    private final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final Object[] cursor;       // null when there is no start cursor
    private final boolean cursorInclusive;
    private final long limit;            // -1 when there is no limit

    Query(FirebaseFirestore db, String collectionPath) {
        this(db, collectionPath, Collections.<Filter>emptyList(), Collections.<Order>emptyList(), null, false, -1);
    }

    private Query(FirebaseFirestore db, String collectionPath, List<Filter> filters, List<Order> orders,
                  Object[] cursor, boolean cursorInclusive, long limit) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.cursor = cursor;
        this.cursorInclusive = cursorInclusive;
        this.limit = limit;
    }

    FirebaseFirestore getFirestore() {
        return db;
    }

    String getCollectionPath() {
        return collectionPath;
    }

    // ---- builders ----

    public Query whereEqualTo(String field, Object value) {
        return withFilter(new Filter(FilterKind.EQUAL, field, value));
    }

    /** Only FieldPath.documentId() is supported: keeps documents whose id is in the list. */
    public Query whereIn(FieldPath fieldPath, List<?> values) {
        // The fieldPath argument is ignored and the values are always matched against document
        // ids, while the SDK filters on the path given. An empty list is also accepted here, which
        // the SDK rejects.
        return withFilter(new Filter(FilterKind.DOCUMENT_ID_IN, null, values));
    }

    public Query whereArrayContains(String field, Object value) {
        return withFilter(new Filter(FilterKind.ARRAY_CONTAINS, field, value));
    }

    public Query whereArrayContainsAny(String field, List<?> values) {
        return withFilter(new Filter(FilterKind.ARRAY_CONTAINS_ANY, field, values));
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> newOrders = new ArrayList<Order>(orders);
        newOrders.add(new Order(field, direction));
        return new Query(db, collectionPath, filters, Collections.unmodifiableList(newOrders), cursor,
                cursorInclusive, limit);
    }

    /** Only FieldPath.documentId() is supported: orders by the document id. */
    public Query orderBy(FieldPath fieldPath, Direction direction) {
        // The field path is ignored and the order is always by document id; the SDK orders by the
        // path given.
        return orderBy((String) null, direction);
    }

    /**
     * The value is not checked: 0 returns no documents and a negative value means no limit. The
     * SDK throws for any limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(db, collectionPath, filters, orders, cursor, cursorInclusive, limit);
    }

    /** Starts at the given values of the ordered fields, including them. */
    public Query startAt(Object... values) {
        return withCursor(values, true);
    }

    /** Starts just after the given values of the ordered fields, excluding them. */
    public Query startAfter(Object... values) {
        return withCursor(values, false);
    }

    // ---- reads ----

    /** A DEFAULT read. */
    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    /**
     * DEFAULT and SERVER read all documents and remember the returned ones in the cache; CACHE
     * reads only remembered documents, and its snapshots say isFromCache().
     */
    public Task<QuerySnapshot> get(Source source) {
        boolean fromCache = source == Source.CACHE;
        List<QueryDocumentSnapshot> snapshots = new ArrayList<QueryDocumentSnapshot>();
        for (Map.Entry<String, Map<String, Object>> match : run(db.documentsFor(source))) {
            if (!fromCache) {
                db.remember(match.getKey(), match.getValue());
            }
            snapshots.add(new QueryDocumentSnapshot(match.getKey(), match.getValue(), fromCache));
        }
        // The task is already complete when returned, while the SDK's task completes only after
        // the read finishes.
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }

    // ---- evaluation ----

    private List<Map.Entry<String, Map<String, Object>>> run(Map<String, Map<String, Object>> documents) {
        String prefix = collectionPath + "/";
        List<Map.Entry<String, Map<String, Object>>> result = new ArrayList<Map.Entry<String, Map<String, Object>>>();
        for (Map.Entry<String, Map<String, Object>> doc : documents.entrySet()) {
            String path = doc.getKey();
            if (!path.startsWith(prefix) || path.indexOf('/', prefix.length()) >= 0
                    || path.length() == prefix.length()) {
                continue;
            }
            if (matchesFilters(path, doc.getValue()) && hasOrderedFields(doc.getValue())) {
                result.add(doc);
            }
        }
        Collections.sort(result, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
                for (Order order : orders) {
                    int c = compareValues(value(a, order.field), value(b, order.field));
                    if (c != 0) {
                        return order.direction == Direction.DESCENDING ? -c : c;
                    }
                }
                int c = a.getKey().compareTo(b.getKey());
                boolean descending = !orders.isEmpty()
                        && orders.get(orders.size() - 1).direction == Direction.DESCENDING;
                return descending ? -c : c;
            }
        });
        if (cursor != null) {
            List<Map.Entry<String, Map<String, Object>>> started = new ArrayList<Map.Entry<String, Map<String, Object>>>();
            for (Map.Entry<String, Map<String, Object>> doc : result) {
                int c = compareToCursor(doc);
                if (c > 0 || (c == 0 && cursorInclusive)) {
                    started.add(doc);
                }
            }
            result = started;
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<Map.Entry<String, Map<String, Object>>>(result.subList(0, (int) limit));
        }
        return result;
    }

    private boolean matchesFilters(String path, Map<String, Object> data) {
        for (Filter filter : filters) {
            switch (filter.kind) {
                case EQUAL:
                    if (!data.containsKey(filter.field) || !valuesEqual(data.get(filter.field), filter.value)) {
                        return false;
                    }
                    break;
                case DOCUMENT_ID_IN:
                    if (!((List<?>) filter.value).contains(id(path))) {
                        return false;
                    }
                    break;
                case ARRAY_CONTAINS:
                    if (!arrayContains(data.get(filter.field), filter.value)) {
                        return false;
                    }
                    break;
                case ARRAY_CONTAINS_ANY:
                    boolean any = false;
                    for (Object wanted : (List<?>) filter.value) {
                        if (arrayContains(data.get(filter.field), wanted)) {
                            any = true;
                            break;
                        }
                    }
                    if (!any) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    private boolean hasOrderedFields(Map<String, Object> data) {
        for (Order order : orders) {
            if (order.field != null && !data.containsKey(order.field)) {
                return false;
            }
        }
        return true;
    }

    /** Position of a document relative to the cursor in query order: >0 after, 0 at, <0 before. */
    private int compareToCursor(Map.Entry<String, Map<String, Object>> doc) {
        for (int i = 0; i < cursor.length; i++) {
            Order order = orders.get(i);
            int c = compareValues(value(doc, order.field), cursor[i]);
            if (c != 0) {
                return order.direction == Direction.DESCENDING ? -c : c;
            }
        }
        return 0;
    }

    /** The field's value in the document; a null field gives the document id. */
    private static Object value(Map.Entry<String, Map<String, Object>> doc, String field) {
        return field == null ? id(doc.getKey()) : doc.getValue().get(field);
    }

    /** The last segment of a document path. */
    private static String id(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean arrayContains(Object array, Object wanted) {
        if (!(array instanceof List)) {
            return false;
        }
        for (Object element : (List<?>) array) {
            if (valuesEqual(element, wanted)) {
                return true;
            }
        }
        return false;
    }

    static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b) == 0;
        }
        if (a instanceof Timestamp && b instanceof Timestamp) {
            return ((Timestamp) a).getSeconds() == ((Timestamp) b).getSeconds();
        }
        return a.equals(b);
    }

    /** Values of different kinds order by kind: null, number, timestamp, string, other. */
    static int compareValues(Object a, Object b) {
        int ka = kind(a);
        int kb = kind(b);
        if (ka != kb) {
            return ka < kb ? -1 : 1;
        }
        if (a instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        if (a instanceof Timestamp) {
            // Only seconds are compared, since the stub Timestamp keeps no nanoseconds; the SDK
            // compares nanoseconds too.
            long sa = ((Timestamp) a).getSeconds();
            long sb = ((Timestamp) b).getSeconds();
            return sa < sb ? -1 : (sa == sb ? 0 : 1);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    /**
     * Booleans fall into the last kind here, sorting after strings and all equal to each other. In
     * Firestore they sort right after null, with false before true.
     */
    private static int kind(Object value) {
        if (value == null) return 0;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    private static int compareNumbers(Number a, Number b) {
        if (isIntegral(a) && isIntegral(b)) {
            long la = a.longValue();
            long lb = b.longValue();
            return la < lb ? -1 : (la == lb ? 0 : 1);
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    // ---- helpers ----

    private Query withFilter(Filter filter) {
        List<Filter> newFilters = new ArrayList<Filter>(filters);
        newFilters.add(filter);
        return new Query(db, collectionPath, Collections.unmodifiableList(newFilters), orders, cursor,
                cursorInclusive, limit);
    }

    private Query withCursor(Object[] values, boolean inclusive) {
        return new Query(db, collectionPath, filters, orders, values.clone(), inclusive, limit);
    }
}
