/*
 * Gives each service test a fresh transaction with the sample data loaded and rolls it back
 * afterwards. It also offers helpers to get services by name, parse dates and compare bill
 * numbers.
 */
package kd.wtc.wtabm.mservice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import stub.Host;

/**
 * Each test runs on the sample data, saved in a transaction that is rolled back afterwards, as
 * user 1, who sees every organisation.
 */
public abstract class ServiceTestBase {

    /**
     * Opened before each test and closed after it.
     */
    private TXHandle tx;

    @BeforeEach
    void loadSampleData() throws IOException {
        // requiresNew keeps each test's data in its own transaction.
        tx = TX.requiresNew();
        // The sample is loaded inside that transaction, so the rollback discards it together with
        // the test's own changes.
        Host.load(Files.readString(Paths.get("stubs/data/sample.json")));
        RequestContext.get().setCurrUserId(1L);
    }

    @AfterEach
    void rollback() {
        // Marking the transaction for rollback before closing it keeps one test's data from
        // reaching the next.
        tx.markRollback();
        tx.close();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T service(String name) {
        return (T) ServiceFactory.getService(name);
    }

    protected static Date date(String text) {
        try {
            // The pattern is chosen by length: "2024-03-12 09:00" has 16 characters and is read
            // with time, while "2024-03-12" has 10 and is read as midnight in the default zone.
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected static List<String> billNos(List<DynamicObject> bills) {
        // Sorting makes the comparison independent of the order in which rows come back.
        return bills.stream().map(bill -> bill.getString("billno")).sorted().collect(Collectors.toList());
    }
}
