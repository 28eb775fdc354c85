/*
 * Converts between the JAXB document model and DataFile in both directions. Text items map to
 * TextElements and list items to ListElements, whose rows map element by element to
 * ListElementRows; items of any other type are skipped. Only names and values cross over, so
 * expressions and evaluators on TextElements are neither written nor restored.
 */
package oracle.stellent.wcm.core.data.jaxb;

import java.util.Iterator;
import java.util.List;

import oracle.stellent.wcm.core.data.DataElement;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.core.data.ListElement;
import oracle.stellent.wcm.core.data.ListElementRow;
import oracle.stellent.wcm.core.data.TextElement;
import oracle.stellent.wcm.core.data.jaxb.model.DocumentType;
import oracle.stellent.wcm.core.data.jaxb.model.ElementType;
import oracle.stellent.wcm.core.data.jaxb.model.ListRowType;
import oracle.stellent.wcm.core.data.jaxb.model.ListType;

public class JAXBDataFileHelper {

   public static DataFile toDataFile(DocumentType documentType) {
      DataFile dataFile = new DataFile();

      final Iterator it = documentType.getElementItemsType().iterator();

      while (it.hasNext()) {
         final Object e = it.next();

         if (e instanceof ElementType) {
            ElementType elementType = (ElementType) e;

            // Keyed by name, so a later item with the same name replaces an earlier one.
            dataFile.put(elementType.getName(), toTextElement(elementType));

         } else if (e instanceof ListType) {
            final ListType listType = (ListType) e;

            dataFile.put(listType.getName(), toListElement(listType));
         }

      }

      return dataFile;
   }

   public static DocumentType fromDataFile(DataFile dataFile) {
      final DocumentType documentType = new DocumentType();

      // Order follows the DataFile's hash map, not the order in which the elements were read.
      for (final DataElement element : dataFile.getAllElements()) {

         if (element instanceof TextElement) {

            documentType.getElementItemsType().add(fromTextElement((TextElement) element));

         } else if (element instanceof ListElement) {

            documentType.getElementItemsType().add(fromListElement((ListElement) element));
         }
      }

      return documentType;
   }

   public static ListElement toListElement(ListType listType) {
      ListElement listElement = new ListElement(listType.getName());

      for (ListRowType listRow : listType.getRow()) {
         final ListElementRow row = new ListElementRow();

         for (ElementType element : listRow.getElement()) {
            // The row keeps document order; a repeated name overwrites the value but keeps its
            // first position.
            row.put(element.getName(), toTextElement(element));
         }

         listElement.addRow(row);
      }

      return listElement;
   }

   public static ListType fromListElement(ListElement listElement) {
      final ListType listType = new ListType();
      listType.setName(listElement.getName());

      final List<ListRowType> rows = listType.getRow();

      for (final ListElementRow row : listElement.getRows()) {
         final ListRowType listRowType = new ListRowType();

         // Values come out in the row's insertion order, and each written element takes its name
         // from the TextElement, not from its key in the row.
         for (final TextElement textElement : row.values()) {

            listRowType.getElement().add(fromTextElement(textElement));
         }

         rows.add(listRowType);
      }

      return listType;
   }

   public static ElementType fromTextElement(TextElement textElement) {
      final ElementType elementType = new ElementType();
      elementType.setName(textElement.getName());
      elementType.setValue(textElement.getValue());

      return elementType;
   }

   public static TextElement toTextElement(ElementType elementType) {
      // The new element has no evaluator, so its toString returns the plain value.
      return new TextElement(elementType.getName(), elementType.getValue());
   }
}
