package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The content gate general/content that BaseApplication reads at every launch. */
public class ContentGateTest extends AppTestBase {

    @BeforeClass
    public static void noGateDocument() {
        useData("{}");
    }

    /** A later launch of the app on the same device, with the database holding json. */
    private static boolean launchWith(String json) {
        useData(json);
        BaseApplication.showContent = false;
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        return BaseApplication.showContent;
    }

    @Test
    public void falseAndAMissingDocumentShutAMissingFieldOpensAndOpenIsRemembered() {
        idle();
        assertEquals(false, BaseApplication.showContent);
        assertEquals(false, launchWith("{'general/content': {'showContent_v_14': false}}"));
        assertEquals(true, launchWith("{'general/content': {'other': 1}}"));
        assertEquals(true, launchWith("{}"));
    }
}
