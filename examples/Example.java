/*
 * Reads a GraphModel from the XML file named by the first argument and checks it with verfiyModel,
 * exiting with status 1 after showError on any result but NO_ERROR. Otherwise it prints, for each
 * branch, every start-to-end path with its vertex ids, length and count of secondary branches,
 * then the rachis length over all branches.
 */
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.obvavik.graphprocessor.BranchModel;
import org.obvavik.graphprocessor.GraphModel;
import org.obvavik.graphprocessor.Path;
import org.obvavik.graphprocessor.Vertex;

/**
 * Loads the model XML file named on the command line, verifies it and prints its branches.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		GraphModel gm;
		// The stream is closed as soon as the model is built; with no argument, args[0] throws
		// ArrayIndexOutOfBoundsException.
		try (InputStream in = new FileInputStream(args[0])) {
			gm = new GraphModel(in);
		}
		GraphModel.GraphErrors error = gm.verfiyModel();
		System.out.println(error);
		if (error != GraphModel.GraphErrors.NO_ERROR) {
			gm.showError(error);
			System.exit(1);
		}
		ArrayList<BranchModel> branches = gm.getAllBranches();
		for (BranchModel branch : branches) {
			// Paths are read only after calcpath has run on the branch, the order the tests also
			// use.
			branch.calcpath();
			System.out.println("branch " + branch.getStartVertex().getid());
			for (Path path : branch.getStart2endPath()) {
				String line = "  path";
				for (Vertex v : path.getNodes())
					line += " " + v.getid();
				System.out.println(line + " length " + path.getlength()
						+ " secondary branches "
						+ branch.getSecondaryBranches(path).size());
			}
		}
		System.out.println("rachis length " + gm.getRachisLength(branches));
	}
}
