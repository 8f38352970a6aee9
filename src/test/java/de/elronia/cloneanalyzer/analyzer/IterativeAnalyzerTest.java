/*
 * Checks the clone search on small workspaces written to a temporary folder. read() writes the
 * given files into project p and opens a Workspace on that folder. analyze() then reads the
 * significant lines into a chain that ends at the last one, plus a table that groups the lines by
 * hash. It passes both to IterativeAnalyzer and turns each clone set into sorted "file:start-end"
 * text. The config sets only a comment file, so every other setting keeps its default. Under that
 * config a run of five lines is found and a run of four is not.
 */
package de.elronia.cloneanalyzer.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.elronia.cloneanalyzer.config.PluginConfig;
import de.elronia.cloneanalyzer.core.CloneInstance;
import de.elronia.cloneanalyzer.core.LineElement;
import de.elronia.cloneanalyzer.core.MaxCloneSet;
import de.elronia.cloneanalyzer.exceptions.CloneException;
import de.elronia.cloneanalyzer.reader.ProjectLineElementReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.internal.resources.Workspace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IterativeAnalyzerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A comment file that does not exist yet is accepted, as every test here shows. A folder makes
	 * updateCommentFile throw CloneException, as the last test shows.
	 */
	private PluginConfig config(File commentFile) throws CloneException {
		Properties properties = new Properties();
		properties.setProperty("commentFile", commentFile.getPath());
		PluginConfig config = new PluginConfig(properties);
		config.updateCommentFile();
		return config;
	}

	/** Opens a workspace whose project p holds the files given as name and text pairs. */
	private ProjectLineElementReader read(String... files) throws Exception {
		File folder = tmp.newFolder();
		new File(folder, "p").mkdir();
		// Arguments come as name and text pairs, so the count must be even. An odd count indexes
		// past the end of the array.
		for (int i = 0; i < files.length; i += 2)
			Files.writeString(new File(folder, "p/" + files[i]).toPath(), files[i + 1]);
		// The object is not kept. Its constructor stores it in the static Workspace.current, so
		// each call replaces the workspace of the call before.
		new Workspace(folder);
		return new ProjectLineElementReader();
	}

	/** The clone sets found, each as "file:start-end" of its instances. */
	private List<String> analyze(String... files) throws Exception {
		ProjectLineElementReader reader = read(files);
		PluginConfig config = config(new File(tmp.getRoot(), "comments.txt"));
		// read returns the last significant line of the chain, or null when there is none, as the
		// reader test checks at its end.
		LineElement last = reader.read(config, () -> false);
		List<String> sets = new ArrayList<>();
		// CloneInstance::new creates the instances that the analyzer puts into its sets. The
		// hashtable lets the analyzer find lines with equal hashes.
		for (Object set : new IterativeAnalyzer(config, CloneInstance::new).buildCloneSetStructure(last, reader.getHashtable(), () -> false).getArray()) {
			StringBuilder text = new StringBuilder();
			for (Object o : ((MaxCloneSet) set).getArray()) {
				CloneInstance ci = (CloneInstance) o;
				text.append(" " + ci.getFile().getName() + ":" + ci.getStartLine().getLineNumber() + "-" + ci.getEndLine().getLineNumber());
			}
			sets.add(text.toString().trim());
		}
		// Only the sets are sorted, so the tests don't depend on the order the analyzer yields
		// them. Instances keep the order their set gives them.
		Collections.sort(sets);
		return sets;
	}

	private static String block(String name, int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i <= to; i++)
			text.append("  call(" + name + i + ");\n");
		return text.toString();
	}

	@Test
	public void findsEachMaximalRunWithAllItsPlaces() throws Exception {
		assertEquals(Arrays.asList("A.java:2-9 B.java:3-10", "A.java:4-8 B.java:5-9 C.java:1-5"),
				analyze("A.java", "a();\n" + block("k", 1, 8), "B.java", "b();\nbb();\n" + block("k", 1, 8), "C.java", block("k", 3, 7)));
	}

	@Test
	public void skipsRunsBelowTheMinimumAndAcrossFiles() throws Exception {
		// The runs of three (A with C, B with C) and of four (D with E) are below the minimum. A's
		// k1-k3 and B's k4-k6 together match C, but a clone never joins lines of two files.
		assertEquals(Collections.emptyList(), analyze("A.java", block("k", 1, 3), "B.java", block("k", 4, 6),
				"C.java", block("k", 1, 6), "D.java", block("m", 1, 4), "E.java", block("m", 1, 4)));
	}

	@Test
	public void blankAndCommentLinesLieInsideAClone() throws Exception {
		assertEquals(Arrays.asList("A.java:1-10 B.java:1-6"), analyze("A.java", block("k", 1, 3) + "\n  // c\n/* d\n * e\n" + block("k", 4, 6),
				"B.java", block("k", 1, 6)));
	}

	@Test
	public void readerLinksTheSignificantLinesOfTheConfiguredFiles() throws Exception {
		ProjectLineElementReader reader = read("A.java", "int a;\n\n  // note\n  int a;  \r\nx();\n", "B.txt", "int a;\n");
		LineElement last = reader.read(config(new File(tmp.getRoot(), "comments.txt")), () -> false);
		LineElement second = last.getPrevLine();
		LineElement first = second.getPrevLine();
		assertNull(first.getPrevLine());
		assertEquals(Arrays.asList(1, 4, 5), Arrays.asList(first.getLineNumber(), second.getLineNumber(), last.getLineNumber()));
		assertEquals(Arrays.asList(18, 27, 30, 33), Arrays.asList(second.getLinePosition(), second.getLineEndPosition(), last.getLinePosition(), last.getLineEndPosition()));
		assertEquals(first.getHashValue(), second.getHashValue());
		assertNotEquals(first.getHashValue(), last.getHashValue());
		assertEquals(Arrays.asList(first, second), reader.getHashtable().get(first.getHashValue()));
		// The total counts every line of the read file (5) and the other count only the
		// significant lines (3). One file is listed.
		assertEquals(Arrays.asList(5, 3, 1), Arrays.asList(reader.getGlobalTotalLineCount(), reader.getGlobalLineCount(), reader.getCloneFileList().size()));
		assertSame(reader.getCloneFileList().get(0), last.getCloneFile());
		// A file with nothing but a blank line and a comment yields no line at all.
		assertNull(read("A.java", "\n// only a comment\n").read(config(new File(tmp.getRoot(), "comments.txt")), () -> false));
	}

	@Test(expected = CloneException.class)
	public void anUnreadableCommentFileIsAnError() throws Exception {
		config(tmp.newFolder());
	}
}
